/*
 * Holds a form value that has no visible widget. It joins a FormTable's input list, gives null for
 * its widget, title and validation, and counts as empty when its value is null or an empty string.
 * Events copy their value into it through eventOccur. getUIEvent builds the event it passes on,
 * reading the value from a RowData column chosen by the listener key index. The reserve flag
 * decides whether resetValueIfNecessary keeps the value or drops it.
 */
package com.dev.energy.client.ui;

import com.dev.energy.client.ui.event.ListenerKey;
import com.dev.energy.client.ui.event.UIEvent;
import com.dev.energy.client.ui.table.FormTable;
import com.dev.energy.client.ui.table.RowData;
import com.dev.energy.client.validate.Validator;
import com.google.gwt.user.client.ui.Widget;

public class HiddenUI implements InputUI{
	
	protected Object value;
	
	protected String id;
	
	/**
	 * When true, resetValueIfNecessary leaves the value in place; when false it sets the value to
	 * null.
	 */
	protected boolean reserve = false;
	
	public HiddenUI(String id,Object value,boolean reserve){
		this.id = id;
		this.value = value;
		this.reserve = reserve;
	}

	public HiddenUI(String id, boolean reserve) {
		this(id,null,reserve);
	}

	public void initData() {
	}

	public String getId() {
		return id;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public Object getValue() {
		return this.value;
	}

	public void addToTable(FormTable formTable) {
		formTable.getInputWidgets().add(this);
	}

	/**
	 * The row and column are ignored: the value is only registered as an input, and no cell is
	 * filled.
	 */
	public void addToTable(FormTable formTable, int row, int column) {
		formTable.getInputWidgets().add(this);
	}

	/**
	 * Returns null because there is no widget to build.
	 */
	public Widget[] init() {
		return null;
	}

	public Widget getInputWidget() {
		return null;
	}

	public String validate() {
		return null;
	}

	public String getTitle() {
		return null;
	}

	public boolean isEmpty() {
		if(value == null || value.equals("")){
			return true;
		}else{
			return false;
		}
	}

	public void resetValueIfNecessary() {
		if(!reserve){
			this.value = null;
		}
	}

	public UIEvent getUIEvent(ListenerKey listenerKey, Object rowData) {
		if(rowData instanceof RowData){
			RowData data = (RowData)rowData;
			// A row with no columns yields an event carrying an empty string instead of reading a
			// column.
			if(data.getColumnValues().size() == 0){
				return new UIEvent(this,"");
			}
			// The listener key index is 1-based: index 1 reads column 0, and an index below 1 reads
			// column 0.
			return new UIEvent(this,data.getColumnValue(listenerKey.getIndex() < 1 ? 0 : listenerKey.getIndex() -1));
		}else{
			// Anything that is not a RowData, null included, is passed on unchanged as the event
			// value.
			return new UIEvent(this,rowData);
		}
	}

	public void registerEventSource() {
	}

	public void afterPropertySet() {
	}

	public void eventOccur(UIEvent event) {
		setValue(event.getValue());
	}

	public Object getQueryValue() {
		return value;
	}
	
	public String getNullSafeString(){
		Object current = getValue();
		return current == null ? "" : current.toString();
	}

	public void setEditable(boolean editable) {
	}

	public void setVisible(boolean visible) {
	}

	public void applyEditModel() {
	}

	public void setValidator(Validator validator) {
	}

	public void setTitle(String title) {
	}

	public void setOnFocus() {
	}

	public void registerFocusEvent() {
	}
}
