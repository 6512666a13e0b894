// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.widgets;

import java.util.ArrayList;
import java.util.List;

import com.google.gwt.dom.client.NativeEvent;
import com.google.gwt.dom.client.Style;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.Element;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.widgets.event.ButtonListener;

/** A button with HTML text and an optional icon (the button's background image); may toggle. */
public class Button extends Component {
    private final com.google.gwt.user.client.ui.Button button;
    private final List<ButtonListener> listeners = new ArrayList<ButtonListener>();
    private boolean enableToggle;
    private boolean pressed;

    protected Button() {
        this(new com.google.gwt.user.client.ui.Button());
    }

    private Button(com.google.gwt.user.client.ui.Button b) {
        super(b);
        button = b;
        b.setStyleName("gx-btn");
        b.addClickHandler(new ClickHandler() {
            public void onClick(ClickEvent e) {
                handleClick(e.getNativeEvent());
            }
        });
    }

    public Button(String text, ButtonListener l) {
        this();
        setText(text);
        if (l != null) {
            addListener(l);
        }
    }

    private void handleClick(NativeEvent e) {
        if (isDisabled()) {
            return;
        }
        List<ButtonListener> ls = new ArrayList<ButtonListener>(listeners);
        if (enableToggle) {
            pressed = !pressed;
            if (pressed) {
                button.addStyleName("gx-btn-pressed");
            } else {
                button.removeStyleName("gx-btn-pressed");
            }
            for (ButtonListener l : ls) {
                l.onToggle(this, pressed);
            }
        }
        for (ButtonListener l : ls) {
            l.onClick(this, new EventObject(e));
        }
    }

    public void setTooltip(String s) {
        button.setTitle(s);
    }

    /** The element whose background image is the icon. */
    public Element getButtonElement() {
        return button.getElement();
    }

    /** The icon URL; "" removes the icon. */
    public void setIcon(String url) {
        Style style = button.getElement().getStyle();
        if (url == null || url.length() == 0) {
            style.clearBackgroundImage();
            button.removeStyleName("gx-btn-icon");
        } else {
            style.setBackgroundImage("url(" + url + ")");
            button.addStyleName("gx-btn-icon");
        }
    }

    public void setText(String html) {
        button.setHTML(html);
    }

    public void setEnableToggle(boolean b) {
        enableToggle = b;
    }

    public void setMinWidth(int w) {
        button.getElement().getStyle().setProperty("minWidth", w + "px");
    }

    public void addListener(ButtonListener l) {
        listeners.add(l);
    }

    protected void onDisable(boolean d) {
        super.onDisable(d);
        button.setEnabled(!d);
    }

    public void focus() {
        button.setFocus(true);
    }
}
