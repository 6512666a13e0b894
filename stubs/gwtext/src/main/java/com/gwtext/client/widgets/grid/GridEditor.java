// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.widgets.grid;

import com.gwtext.client.widgets.form.Field;

/** The field that edits the cells of a column. */
public class GridEditor {
    final Field field;
    boolean wired;

    public GridEditor(Field field) {
        this.field = field;
    }
}
