// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.widgets.grid.event;

import com.gwtext.client.widgets.grid.RowSelectionModel;

/** A RowSelectionListener that does nothing; override what you need. */
public class RowSelectionListenerAdapter implements RowSelectionListener {
    public void onSelectionChange(RowSelectionModel sm) {
    }
}
