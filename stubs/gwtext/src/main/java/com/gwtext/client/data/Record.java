// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.data;

import java.util.HashMap;
import java.util.Map;

/** One row of a store: values by field name, and an id. */
public class Record {
    private static int autoId = 1000;

    private final RecordDef def;
    private final Map<String, Object> values = new HashMap<String, Object>();
    private final String id;

    Record(RecordDef def, Object[] row, String id) {
        this.def = def;
        for (int i = 0; i < def.fields.length; i++) {
            Object v = row != null && i < row.length ? row[i] : null;
            values.put(def.fields[i].getName(), def.fields[i].convert(v));
        }
        this.id = id != null ? id : String.valueOf(++autoId);
    }

    /** The plain text of an id value; whole numbers without a fraction. */
    static String idText(Object id) {
        if (id instanceof Double || id instanceof Float) {
            double d = ((Number) id).doubleValue();
            if (d == Math.floor(d)) {
                return String.valueOf((long) d);
            }
        }
        return id.toString();
    }

    public String[] getFields() {
        String[] names = new String[def.fields.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = def.fields[i].getName();
        }
        return names;
    }

    public Object getAsObject(String field) {
        return values.get(field);
    }

    public String getAsString(String field) {
        Object v = values.get(field);
        return v == null ? null : v.toString();
    }

    public int getAsInteger(String field) {
        Object v = values.get(field);
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        return v == null ? 0 : Integer.parseInt(v.toString().trim());
    }

    /** Stores a value, e.g. an edited cell. */
    public void set(String field, Object value) {
        values.put(field, value);
    }

    public String getId() {
        return id;
    }
}
