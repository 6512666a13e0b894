// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.widgets.grid.event;

import com.gwtext.client.core.EventObject;

/** Told of a right click in a grid. */
public interface GridListener {
    void onContextMenu(EventObject e);
}
