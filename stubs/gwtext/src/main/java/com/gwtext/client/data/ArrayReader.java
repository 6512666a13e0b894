// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.data;

/** Reads rows that are arrays in RecordDef field order; the value at idIndex is the record id. */
public class ArrayReader extends Reader {
    private final int idIndex;
    private final RecordDef recordDef;

    public ArrayReader(int idIndex, RecordDef recordDef) {
        this.idIndex = idIndex;
        this.recordDef = recordDef;
    }

    Record readRecord(Object[] row) {
        Object id = idIndex < row.length ? row[idIndex] : null;
        return new Record(recordDef, row, id == null ? null : Record.idText(id));
    }
}
