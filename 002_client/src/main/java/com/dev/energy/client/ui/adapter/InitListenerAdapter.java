/*
 * Contract for running a form table's init listeners in new or edit mode.
 */
package com.dev.energy.client.ui.adapter;

import com.dev.energy.client.ui.table.FormTable;

public interface InitListenerAdapter
{
    public void executeInitListeners(FormTable formTable, boolean isNew);
}
