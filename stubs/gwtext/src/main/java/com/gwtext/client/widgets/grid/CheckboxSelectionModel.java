// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.widgets.grid;

import com.google.gwt.dom.client.NativeEvent;

/** Row selection where the check box of a row adds it to or removes it from the selection. */
public class CheckboxSelectionModel extends RowSelectionModel {
    public CheckboxSelectionModel() {
    }

    void onRowClick(int row, boolean onChecker, NativeEvent e) {
        if (onChecker) {
            toggleRow(row);
        } else {
            super.onRowClick(row, onChecker, e);
        }
    }
}
