// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.data;

/** A named field of a record. */
public abstract class FieldDef {
    private final String name;

    protected FieldDef(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Converts a raw value to the field's type. */
    Object convert(Object value) {
        return value;
    }
}
