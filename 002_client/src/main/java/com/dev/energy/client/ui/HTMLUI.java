/*
 * HTML block drawn on a form table using a CanvasUI's position, width, visibility and span;
 * setValue and getValue write and read its markup, with null written as empty text.
 */
package com.dev.energy.client.ui;

import com.dev.energy.client.ui.table.FlexTable;
import com.dev.energy.client.ui.table.FormTable;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;

public class HTMLUI extends Canvasable {
	transient HTML display = new HTML();

	@Override
	public void painting(FormTable formTable, CanvasUI uiProperties) {
		// Width is applied even to a hidden block, but a hidden block is not placed.
		display.setWidth(uiProperties.getWidth());
		if (uiProperties.isNotVisible()) {
			return;
		}
		FlexTable form = formTable.getForm();
		// 对齐
		int alignRow = 0;
		int alignCol = 0;
		int row = uiProperties.getRow();
		int column = uiProperties.getColumn();
		if (row != -1 && column != -1) {
			// Logical column c maps to grid column 2c, as for label and input pairs; with only a
			// row the block is appended to it, and with neither it starts a new row.
			int actualCol = column * 2;
			form.setWidget(row, actualCol, display);
			alignRow = row;
			alignCol = actualCol;
		} else if (row != -1 && column == -1) {
			alignRow = row;
			alignCol = formTable.addToRow(display, row);
		} else {
			int rowCount = form.getRowCount();
			form.setWidget(rowCount, 0, display);
			alignRow = rowCount;
			alignCol = 0;
		}
		int span = uiProperties.getSpan();
		if (span > 1) {
			// The colspan goes to the cell after the block, stretched to 2n-1 cells for a span of
			// n.
			form.getFlexCellFormatter().setColSpan(alignRow, alignCol + 1,
					span * 2 - 1);
		}
		form.getCellFormatter().setAlignment(alignRow, alignCol,
				HasHorizontalAlignment.ALIGN_RIGHT,
				HasVerticalAlignment.ALIGN_MIDDLE);
	}

	@Override
	public void setValue(Object value) {
		display.setHTML(value == null ? "" : value.toString());
	}

	@Override
	public Object getValue() {
		return display.getHTML();
	}
}
