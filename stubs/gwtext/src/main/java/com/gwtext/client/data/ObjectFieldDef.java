// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.data;

/** A field that keeps its value as given. */
public class ObjectFieldDef extends FieldDef {
    public ObjectFieldDef(String name) {
        super(name);
    }
}
