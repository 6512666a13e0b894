/*
 * Combines two date pickers into one from-to field. afterPropertySet sets up an inner start picker
 * and an end picker from this component's properties and lays their inputs side by side with a
 * dash between them. addToTable registers both pickers with the form table as separate inputs,
 * while placing only one label and panel pair in the grid. The end picker is an inner class that
 * also handles the pair's table insertion, removal and validation, so its validate checks both
 * dates together: that both are present, that they are in order, and the optional maximum span in
 * days held in dateRanger.
 */
package com.dev.energy.client.ui;

import com.dev.energy.client.ui.table.FlexTable;
import com.dev.energy.client.ui.table.FormTable;
import com.dev.energy.client.utils.LocaleUtils;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;

import java.util.Date;

public class DateRangerUI extends DateUI {

	/**
	 * Id given to the start picker; it also appears in the picker's title as title[fromDate], as
	 * toDate does for the end picker.
	 */
	protected String fromDate;

	protected String toDate;

	
	/**
	 * Maximum number of days the end may lie after the start; -1 turns the check off, and the int
	 * default of 0 allows no end later than the start.
	 */
	protected int dateRanger;
	
	private DateUI fromUI = new DateUI();

	private ToDateUI toUI = new ToDateUI();

	private HorizontalPanel horizontalPanel = new HorizontalPanel();

	public DateUI getFromDateUI() {
		return fromUI;
	}

	public DateUI getToDateUI() {
		return toUI;
	}

	/**
	 * End picker whose overrides act for the whole range, because its input sits inside the outer
	 * panel that fills the table cell.
	 */
	private class ToDateUI extends DateUI {
		
		@Override
		public void resetValueIfNecessary(){
			if(DateRangerUI.this.reserve){
				return;				
			}
			this.calendar.getDateBox().setText("");
		}

		@Override
		public Object getQueryValue() {
			Date toDate = (Date) super.getQueryValue();
			return toDate;
		}

		/**
		 * Looks for the outer panel (the parent of this picker's input) in every cell of its row;
		 * if the cell count cannot be read, for example for a row that does not exist, the panel
		 * counts as absent.
		 */
		@Override
		public boolean containUIInFlexTable() {
			if (this == null)
				return false;
			int columnNum = 0;
			try {
				columnNum = formTable.getForm().getCellCount(getRow());
			} catch (Exception e) {
				return false;
			}
			for (int k = 0; k < columnNum; k++) {
				Widget w = formTable.getForm().getWidget(getRow(), k);
				if (w != null && getInputWidget().getParent().equals(w)) {
					return true;
				}
			}
			return false;
		}

		@Override
		public void removeUIFromFormTable() {
			int columnNum = DateRangerUI.this.formTable.getForm().getCellCount(getRow());
			for (int k = 0; k < columnNum; k++) {
				Widget w = formTable.getForm().getWidget(getRow(), k);
				if (w != null && getInputWidget().getParent().equals(w)) {
					resetValueIfNecessary();
					Widget[] ws = DateRangerUI.this.init();
					formTable.getForm().remove(ws[0]);
					formTable.getForm().removeCell(getRow(), k - 1);
					formTable.getForm().remove(ws[1]);
					formTable.getForm().removeCell(getRow(), k - 1);
					return;
				}
			}
		}

		@Override
		public void insertUIIntoFormTable() {
			AbstractUI focusUI = formTable.getFocusUI();
			if (focusUI == null) {
				if(!readOnly){
					formTable.setFocusUI(this);					
				}
			} else if (focusUI.getRow() > getRow()
					|| (focusUI.getRow() == getRow() && focusUI.getColumn() > getColumn())) {
				if(!readOnly){
					formTable.setFocusUI(this);					
				}
			}
			Widget[] ws = DateRangerUI.this.init();
			// A column of -1 means append after the last cell of the row, or use column 0 if the
			// row does not exist yet; an occupied target cell also falls back to appending.
			int col = this.getColumn();
			if (col == -1) {
				if (getRow() >= formTable.getForm().getRowCount()) {
					col = 0;
				} else {
					col = formTable.getForm().getCellCount(getRow());
				}
			} else {
				if (formTable.getForm().getWidget(getRow(), col) != null) {
					col = formTable.getForm().getCellCount(getRow());
				}
			}
			formTable.getForm().setWidget(getRow(), col, ws[0]);
			formTable.getForm().setWidget(getRow(), col + 1, ws[1]);
			// Each logical column is a label cell plus an input cell, so a span of n widens the
			// input cell to 2n-1 cells; span 2 gives 3, covering its own cell and the next pair.
			if (getSpan() > 1) {
				formTable.getForm().getFlexCellFormatter().setColSpan(getRow(),
						col + 1, getSpan() * 2 - 1);
			}

			// 对齐
			formTable.getForm().getCellFormatter().setAlignment(getRow(), col,
					HasHorizontalAlignment.ALIGN_RIGHT,
					HasVerticalAlignment.ALIGN_MIDDLE);
		}

		@Override
		public String validate() {
			// Both pickers are read here, so this check covers the whole range; when required is
			// set, a missing date or a start after the end fails first.
			Date fromDate = (Date) fromUI.getQueryValue();
			Date toDate = (Date) toUI.getQueryValue();
			if(required){
				if (fromDate == null) {
					return LocaleUtils.getText("fromdate.required");
				}
				if (toDate == null) {
					return LocaleUtils.getText("todate.required");
				}
				if (fromDate.after(toDate)){
					return LocaleUtils.getText("fromdate.islargerthan.todate");
				}
			}

			// Exactly one of the two dates filled in is rejected even when the field is not
			// required.
			if ((fromDate == null && toDate != null)
					|| (toDate == null && fromDate != null)) {
				return LocaleUtils.getText("fromdate.should.sameas.todate");
			}
			
			if(toDate != null && fromDate != null){
				if(fromDate.after(toDate)){
					return LocaleUtils.getText("fromdate.islargerthan.todate");
				}
			}
			
			// After the checks above, a non-null end implies a non-null start, so the start read
			// below is never null.
			if(dateRanger == -1|| toDate == null){
				return null;				
			}
			Date start = (Date)fromUI.getQueryValue();
			// The deadline is the start plus dateRanger days at the start's hour and minute, with
			// day overflow rolled into the next month by java.util.Date. Example: a start on day
			// 10 at 08:00 with dateRanger 7 gives day 17 at 08:00, so an end on day 18 fails while
			// day 17 at 08:00 passes.
			Date deadLine = new Date(start.getYear(),start.getMonth(),start.getDate() + dateRanger,start.getHours(),start.getMinutes());
			if(deadLine.before(toDate)){
				return LocaleUtils.getText("can.not.exceed.dateranger") + dateRanger;
			}
			
			return null;
		}
	}

	@Override
	public void addToTable(FormTable formTable, int row, int column) {
		this.formTable = formTable;
		fromUI.setFormTable(formTable);
		toUI.setFormTable(formTable);
		formTable.getInputWidgets().add(fromUI);
		formTable.getInputWidgets().add(toUI);
		Widget[] widgets = init();
		formTable.getForm().setWidget(row, column, widgets[0]);
		formTable.getForm().setWidget(row, column + 1, widgets[1]);
		formTable.getForm().getCellFormatter()
				.setAlignment(row, column, HasHorizontalAlignment.ALIGN_RIGHT,
						HasVerticalAlignment.ALIGN_MIDDLE);
	}

	@Override
	public void addToTable(FormTable formTable) {
		this.formTable = formTable;
		fromUI.setFormTable(formTable);
		toUI.setFormTable(formTable);
		formTable.getInputWidgets().add(fromUI);
		formTable.getInputWidgets().add(toUI);
		Widget[] widgets = init();
		FlexTable form = formTable.getForm();
		int alignRow = 0;
		int alignCol = 0;
		if (row != -1 && column != -1) {
			int actualCol = column * 2;
			form.setWidget(row, actualCol, widgets[0]);
			form.setWidget(row, actualCol + 1, widgets[1]);
			alignRow = row;
			alignCol = actualCol;
		} else if (row != -1 && column == -1) {
			alignRow = row;
			alignCol = formTable.addToRow(widgets[0], row);
			formTable.addToRow(widgets[1], row);
		} else {
			int rowCount = form.getRowCount();
			form.setWidget(rowCount, 0, widgets[0]);
			form.setWidget(rowCount, 1, widgets[1]);
			alignRow = rowCount;
			alignCol = 0;
		}
		if (span > 1) {
			form.getFlexCellFormatter().setColSpan(alignRow, alignCol + 1,
					span * 2 - 1);
		}
		form.getCellFormatter().setAlignment(alignRow, alignCol,
				HasHorizontalAlignment.ALIGN_RIGHT,
				HasVerticalAlignment.ALIGN_MIDDLE);
	}

	@Override
	public void afterPropertySet() {
		// Each child gets the shared settings and runs its own afterPropertySet before setLength,
		// because setLength goes to the calendar that afterPropertySet creates.
		rl = new RequiredLabelUI(title, required);
		fromUI.setId(fromDate);
		fromUI.setTitle(title + "[" + fromDate + "]");
		fromUI.setShowTime(showTime);
		fromUI.setValidator(validator);
		fromUI.setFormat(format);
		fromUI.setForceOverride(forceOverride);
		fromUI.setFormat(format);
		fromUI.setManualEditable(manualEditable);
		fromUI.setReadOnly(readOnly);
		fromUI.setDefaultCurrentDate(defaultCurrentDate);
		fromUI.afterPropertySet();
		fromUI.setLength(15);
		fromUI.setRow(this.getRow());
		fromUI.setColumn(this.getColumn());

		toUI.setId(toDate);
		toUI.setTitle(title + "[" + toDate + "]");
		toUI.setShowTime(showTime);
		toUI.setFormat(format);
		toUI.setValidator(validator);
		toUI.setForceOverride(forceOverride);
		toUI.setFormat(format);
		toUI.setManualEditable(manualEditable);
		toUI.setReadOnly(readOnly);
		toUI.setDefaultCurrentDate(defaultCurrentDate);
		toUI.afterPropertySet();
		toUI.setLength(15);
		toUI.setRow(this.getRow());
		toUI.setColumn(this.getColumn());
		// Only the end picker receives the value and visibility expressions, the required flag and
		// the reserve flag.
		toUI.setValueExpression(this.getValueExpression());
		toUI.setVisibleExpression(this.getVisibleExpression());
		toUI.setRequired(this.required);
		toUI.setReserve(true);

		// The children's inputs exist only after their afterPropertySet has run, so the panel is
		// filled last; getInputWidget returns this panel.
		horizontalPanel.add(fromUI.getInputWidget());
		horizontalPanel.add(new Label("-"));
		horizontalPanel.add(toUI.getInputWidget());
	}

	@Override
	public Widget getInputWidget() {
		return horizontalPanel;
	}
	
	public String getFromDate() {
		return fromDate;
	}

	public void setFromDate(String fromDate) {
		this.fromDate = fromDate;
	}

	public String getToDate() {
		return toDate;
	}

	public void setToDate(String toDate) {
		this.toDate = toDate;
	}

	public int getDateRanger() {
		return dateRanger;
	}

	public void setDateRanger(int dateRanger) {
		this.dateRanger = dateRanger;
	}
}
