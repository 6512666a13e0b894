// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.widgets.layout;

/** The height of a row of a RowLayout. */
public class RowLayoutData extends LayoutData {
    final String height;

    public RowLayoutData(String height) {
        this.height = height;
    }
}
