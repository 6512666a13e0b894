// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.widgets.grid;

import com.gwtext.client.data.Record;
import com.gwtext.client.data.Store;

/** The column of selection check boxes; the header box selects all rows or none. */
public class CheckboxColumnConfig extends BaseColumnConfig {
    final CheckboxSelectionModel sm;

    public CheckboxColumnConfig(CheckboxSelectionModel sm) {
        this.sm = sm;
        this.width = 20;
    }

    String getHeaderHtml(GridPanel grid) {
        int count = grid.getStore() == null ? 0 : grid.getStore().getCount();
        boolean all = count > 0 && sm.getSelections().length == count;
        return "<input type='checkbox'" + (all ? " checked" : "") + ">";
    }

    String renderCell(GridPanel grid, Record record, int row, int col, Store store, CellMetadata metadata) {
        return "<input type='checkbox'" + (sm.isSelected(record) ? " checked" : "") + ">";
    }
}
