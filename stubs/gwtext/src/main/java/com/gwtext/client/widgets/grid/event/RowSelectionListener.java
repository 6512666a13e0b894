// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.widgets.grid.event;

import com.gwtext.client.widgets.grid.RowSelectionModel;

/** Told when the selected rows change. */
public interface RowSelectionListener {
    void onSelectionChange(RowSelectionModel sm);
}
