// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.widgets.grid;

/** The columns of a grid, in order. */
public class ColumnModel {
    final BaseColumnConfig[] columns;

    public ColumnModel(BaseColumnConfig[] columns) {
        this.columns = columns;
    }
}
