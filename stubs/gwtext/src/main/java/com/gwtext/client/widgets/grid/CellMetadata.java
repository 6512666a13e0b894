// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.widgets.grid;

/** What a renderer may set on the cell it renders. */
public class CellMetadata {
    String cssClass;

    public void setCssClass(String s) {
        cssClass = s;
    }
}
