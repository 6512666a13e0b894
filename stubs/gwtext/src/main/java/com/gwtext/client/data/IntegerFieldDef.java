// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.data;

/** A whole-number field. */
public class IntegerFieldDef extends FieldDef {
    public IntegerFieldDef(String name) {
        super(name);
    }

    Object convert(Object value) {
        if (value instanceof Number) {
            return Integer.valueOf(((Number) value).intValue());
        }
        if (value == null || value.toString().trim().length() == 0) {
            return null;
        }
        return Integer.valueOf(value.toString().trim());
    }
}
