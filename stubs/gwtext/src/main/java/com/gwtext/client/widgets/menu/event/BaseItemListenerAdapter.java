// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.widgets.menu.event;

import com.gwtext.client.core.EventObject;
import com.gwtext.client.widgets.menu.BaseItem;

/** A BaseItemListener that does nothing; override what you need. */
public class BaseItemListenerAdapter implements BaseItemListener {
    public void onClick(BaseItem item, EventObject e) {
    }
}
