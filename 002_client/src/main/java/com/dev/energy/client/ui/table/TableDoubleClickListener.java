/*
 * Event listener interface whose implementor is handed the table widget when it is double-clicked.
 */
package com.dev.energy.client.ui.table;

import com.google.gwt.user.client.ui.Widget;

import java.util.EventListener;

public interface TableDoubleClickListener extends EventListener {
    public void onDoubleClicked(Widget table);
}
