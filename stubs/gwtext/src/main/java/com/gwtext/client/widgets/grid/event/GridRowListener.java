// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.widgets.grid.event;

import com.gwtext.client.core.EventObject;
import com.gwtext.client.widgets.grid.GridPanel;

/** Told of clicks on grid rows (row index within the current page). */
public interface GridRowListener {
    void onRowClick(GridPanel grid, int rowIndex, EventObject e);

    void onRowDblClick(GridPanel grid, int rowIndex, EventObject e);

    void onRowContextMenu(GridPanel grid, int rowIndex, EventObject e);
}
