/*
 * Configures a date-range picker. On top of the single-date settings inherited from DateUIConfig,
 * it adds start and end date text and an integer dateRanger, and createUI copies all of these into
 * a new DateRangerUI.
 */
package com.dev.energy.client.config.page;

import com.dev.energy.client.ui.DateRangerUI;
import com.dev.energy.client.ui.ICustomUI;
import com.dev.energy.client.ui.page.IPage;

public class DateRangerUIConfig extends DateUIConfig {

	protected String fromDate;

	protected String toDate;

	protected int dateRanger;
	
	/**
	 * Builds the widget directly instead of calling the parent createUI, so a setting added to
	 * DateUIConfig must also be copied here; the shared properties are applied last.
	 */
	public ICustomUI createUI(IPage ownerPage) {
		DateRangerUI dateRangerUI = new DateRangerUI();
		dateRangerUI.setFromDate(fromDate);
		dateRangerUI.setToDate(toDate);
		dateRangerUI.setShowTime(showTime);
		dateRangerUI.setDateRanger(dateRanger);
		dateRangerUI.setManualEditable(manualEditable);
		dateRangerUI.setFormat(format);
		dateRangerUI.setDefaultCurrentDate(defaultCurrentDate);
		copyCommonProperties(dateRangerUI);
		return dateRangerUI;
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
