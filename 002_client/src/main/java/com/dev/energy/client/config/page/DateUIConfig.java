/*
 * Holds the settings of a date input (time display, manual editing, format text and defaulting to
 * the current date) and turns them into a DateUI when a page is built.
 */
package com.dev.energy.client.config.page;

import com.dev.energy.client.ui.DateUI;
import com.dev.energy.client.ui.ICustomUI;
import com.dev.energy.client.ui.page.IPage;

public class DateUIConfig extends UIConfigWithLabel {

	protected boolean showTime;

	protected boolean manualEditable;

	protected String format;

	protected boolean defaultCurrentDate;

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	/**
	 * Copies each setting onto a new DateUI and then the shared properties, without using
	 * ownerPage; unset flags arrive as false and an unset format as null.
	 */
	public ICustomUI createUI(IPage ownerPage) {
		DateUI dateUI = new DateUI();
		dateUI.setShowTime(showTime);
		dateUI.setFormat(format);
		dateUI.setManualEditable(manualEditable);
		dateUI.setDefaultCurrentDate(defaultCurrentDate);
		copyCommonProperties(dateUI);
		return dateUI;
	}

	public boolean isShowTime() {
		return showTime;
	}

	public void setShowTime(boolean showTime) {
		this.showTime = showTime;
	}

	public boolean isManualEditable() {
		return manualEditable;
	}

	public void setManualEditable(boolean manualEditable) {
		this.manualEditable = manualEditable;
	}

	public boolean isDefaultCurrentDate() {
		return defaultCurrentDate;
	}

	public void setDefaultCurrentDate(boolean defaultCurrentDate) {
		this.defaultCurrentDate = defaultCurrentDate;
	}

}
