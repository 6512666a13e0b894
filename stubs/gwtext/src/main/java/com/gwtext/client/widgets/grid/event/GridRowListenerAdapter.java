// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.widgets.grid.event;

import com.gwtext.client.core.EventObject;
import com.gwtext.client.widgets.grid.GridPanel;

/** A GridRowListener that does nothing; override what you need. */
public class GridRowListenerAdapter implements GridRowListener {
    public void onRowClick(GridPanel grid, int rowIndex, EventObject e) {
    }

    public void onRowDblClick(GridPanel grid, int rowIndex, EventObject e) {
    }

    public void onRowContextMenu(GridPanel grid, int rowIndex, EventObject e) {
    }
}
