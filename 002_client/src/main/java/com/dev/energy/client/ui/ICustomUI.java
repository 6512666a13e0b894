/*
 * Declares what every form component offers: an id, an Object value, placement into a FormTable,
 * data loading and edit-model setup.
 */
package com.dev.energy.client.ui;

import com.dev.energy.client.ui.table.FormTable;

public interface ICustomUI {
    public String getId();

    public void setValue(Object value);

    public Object getValue();

    public void addToTable(FormTable formTable);

    public void addToTable(FormTable formTable, int row, int col);

    public void initData();
    
    public void applyEditModel();
}
