// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.widgets.grid;

import com.gwtext.client.core.TextAlign;
import com.gwtext.client.data.Record;
import com.gwtext.client.data.Store;

/** A column showing one record field, through an optional renderer; optionally editable. */
public class ColumnConfig extends BaseColumnConfig {
    private final String header;
    final String dataIndex;
    GridEditor editor;
    private Renderer renderer;

    public ColumnConfig(String header, String dataIndex, int width) {
        this.header = header;
        this.dataIndex = dataIndex;
        this.width = width;
    }

    public void setAlign(TextAlign a) {
        align = a.getAlign();
    }

    public void setEditor(GridEditor e) {
        editor = e;
    }

    public void setRenderer(Renderer r) {
        renderer = r;
    }

    /**
     * Ignored here, so no column can be sorted. In GWT-Ext, a sortable column sorts the store when
     * its header is clicked.
     */
    public void setSortable(boolean b) {
    }

    public void setHidden(boolean b) {
        hidden = b;
    }

    String getHeaderHtml(GridPanel grid) {
        return header;
    }

    String renderCell(GridPanel grid, Record record, int row, int col, Store store, CellMetadata metadata) {
        Object value = record.getAsObject(dataIndex);
        if (renderer != null) {
            return renderer.render(value, metadata, record, row, col, store);
        }
        return value == null ? null : value.toString();
    }
}
