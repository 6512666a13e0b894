/*
 * Layout-only form item that adds a separator at a fixed row of a FormTable; it has no id and no
 * value.
 */
package com.dev.energy.client.ui;

import com.dev.energy.client.ui.table.FormTable;

public class SeparatorUI implements ICustomUI {
	protected int row;

	public SeparatorUI(int row) {
		this.row = row;
	}

	/**
	 * Uses the row given to the constructor, not the row and column passed here.
	 */
	public void addToTable(FormTable formTable, int row, int column) {
		formTable.addSeparator(row);
	}

	public void addToTable(FormTable formTable) {
		formTable.addSeparator(row);
	}

	public void initData() {

	}

	public String getId() {
		return null;
	}

	public Object getValue() {
		return null;
	}

	public void setValue(Object value) {

	}

	public void applyEditModel() {
	}
}
