// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.widgets.grid;

import com.gwtext.client.data.Record;
import com.gwtext.client.data.Store;

/** A grid column. */
public abstract class BaseColumnConfig {
    int width;
    boolean hidden;
    String align;

    abstract String getHeaderHtml(GridPanel grid);

    /** The cell's HTML; may set the cell's CSS class in metadata. */
    abstract String renderCell(GridPanel grid, Record record, int row, int col, Store store, CellMetadata metadata);
}
