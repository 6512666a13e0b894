// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.widgets.menu;

import com.gwtext.client.util.JavaScriptObjectHelper;
import com.gwtext.client.widgets.menu.event.BaseItemListener;

/** A menu entry with text and an optional icon (kept in the item's config). */
public class Item extends BaseItem {
    public Item(String text) {
        JavaScriptObjectHelper.setAttribute(config, "text", text);
    }

    public Item(String text, BaseItemListener l) {
        this(text);
        addListener(l);
    }

    public void setIcon(String url) {
        JavaScriptObjectHelper.setAttribute(config, "icon", url);
    }
}
