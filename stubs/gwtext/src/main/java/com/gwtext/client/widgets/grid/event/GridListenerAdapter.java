// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.widgets.grid.event;

import com.gwtext.client.core.EventObject;

/** A GridListener that does nothing; override what you need. */
public class GridListenerAdapter implements GridListener {
    public void onContextMenu(EventObject e) {
    }
}
