// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.widgets.menu;

import java.util.ArrayList;
import java.util.List;

import com.google.gwt.core.client.JavaScriptObject;
import com.google.gwt.core.client.JsArray;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.PopupPanel;
import com.gwtext.client.util.JavaScriptObjectHelper;

/** A pop-up menu; a click outside closes it. */
public class Menu {
    private final PopupPanel popup = new PopupPanel(true);
    private final FlowPanel box = new FlowPanel();
    private final List<BaseItem> items = new ArrayList<BaseItem>();
    private JavaScriptObject jsObj;

    public Menu() {
        popup.setStyleName("gx-menu");
        popup.setWidget(box);
    }

    public void addItem(BaseItem item) {
        items.add(item);
        item.menu = this;
        box.add(item.widget);
    }

    public void addSeparator() {
        HTML sep = new HTML();
        sep.setStyleName("gx-menu-sep");
        box.add(sep);
    }

    /** The items in the order added (separators not included). */
    public BaseItem[] getItems() {
        return items.toArray(new BaseItem[items.size()]);
    }

    /** Shows the menu at page coordinates {x, y}. */
    public void showAt(int[] xy) {
        for (BaseItem item : items) {
            item.render();
        }
        popup.setPopupPosition(xy[0], xy[1]);
        popup.show();
    }

    public void hide() {
        popup.hide();
    }

    /** A native object whose "items" array holds the config object of each item, in order. */
    public JavaScriptObject getOrCreateJsObj() {
        if (jsObj == null) {
            jsObj = JavaScriptObject.createObject();
        }
        JsArray<JavaScriptObject> array = JavaScriptObject.createArray().cast();
        for (BaseItem item : items) {
            array.push(item.config);
        }
        JavaScriptObjectHelper.setAttribute(jsObj, "items", array);
        return jsObj;
    }
}
