// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.data;

/** A text field. */
public class StringFieldDef extends FieldDef {
    public StringFieldDef(String name) {
        super(name);
    }

    Object convert(Object value) {
        return value == null ? null : value.toString();
    }
}
