// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.data;

/** The fields of the records of a store. */
public class RecordDef {
    final FieldDef[] fields;

    public RecordDef(FieldDef[] fields) {
        this.fields = fields;
    }

    public Record createRecord(Object[] values) {
        return new Record(this, values, null);
    }
}
