package com.dev.energy.client.ui.table;

import java.util.EventObject;

/**
 * The selection of a grid changed (row -1), or a row of it was double-clicked.
 */
public class ListSelectionEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private int row = -1;

	public ListSelectionEvent(Object source) {
		super(source);
	}

	public ListSelectionEvent(Object source, int row) {
		super(source);
		this.row = row;
	}

	public int getRow() {
		return row;
	}
}
