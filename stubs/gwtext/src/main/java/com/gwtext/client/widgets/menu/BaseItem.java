// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.widgets.menu;

import java.util.ArrayList;
import java.util.List;

import com.google.gwt.core.client.JavaScriptObject;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.HTML;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.util.JavaScriptObjectHelper;
import com.gwtext.client.widgets.menu.event.BaseItemListener;

/** An entry of a menu, drawn from its config ("text", "icon"); a click (when enabled) hides the menu and tells the listeners. */
public class BaseItem {
    /** The item's settings as a native object. */
    protected JavaScriptObject config;
    final HTML widget = new HTML();
    private final List<BaseItemListener> listeners = new ArrayList<BaseItemListener>();
    private boolean disabled;
    Menu menu;

    public BaseItem() {
        this(JavaScriptObject.createObject());
    }

    public BaseItem(JavaScriptObject config) {
        this.config = config;
        widget.setStyleName("gx-menu-item");
        widget.addClickHandler(new ClickHandler() {
            public void onClick(ClickEvent e) {
                if (disabled) {
                    return;
                }
                if (menu != null) {
                    menu.hide();
                }
                for (BaseItemListener l : new ArrayList<BaseItemListener>(listeners)) {
                    l.onClick(BaseItem.this, new EventObject(e.getNativeEvent()));
                }
            }
        });
    }

    public void addListener(BaseItemListener l) {
        listeners.add(l);
    }

    public void enable() {
        disabled = false;
        widget.removeStyleName("gx-disabled");
    }

    public void disable() {
        disabled = true;
        widget.addStyleName("gx-disabled");
    }

    public void setDisabled(boolean d) {
        if (d) {
            disable();
        } else {
            enable();
        }
    }

    /** Shows the config's text and icon. */
    void render() {
        String text = JavaScriptObjectHelper.getAttribute(config, "text");
        String icon = JavaScriptObjectHelper.getAttribute(config, "icon");
        widget.setHTML((icon == null || icon.length() == 0 ? ""
                : "<img src='" + icon + "' style='width:16px;height:16px;vertical-align:middle;margin-right:4px'>")
                + (text == null ? "" : text));
    }

    public void setVisible(boolean b) {
        widget.setVisible(b);
    }
}
