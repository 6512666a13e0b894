// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.widgets.menu.event;

import com.gwtext.client.core.EventObject;
import com.gwtext.client.widgets.menu.BaseItem;

/** Told of clicks on a menu item. */
public interface BaseItemListener {
    void onClick(BaseItem item, EventObject e);
}
