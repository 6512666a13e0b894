/*
 * DateRanger extends the date field with from and to values and a dateRanger number. It builds a
 * DateRangerUIConfig that carries both the inherited date options and these range settings.
 */
package com.dev.energy.server.config.ui.engine;

import com.dev.energy.client.config.page.DateRangerUIConfig;
import com.dev.energy.client.config.page.UIConfig;

public class DateRanger extends Date {
	protected String fromDate;
	protected String toDate;
	/**
	 * Passed to the config unchanged, and -1 when it is never set.
	 */
	protected int dateRanger = -1;

	@Override
	public UIConfig generateUIConfig() {
		// Runs Date's validator rules first, so a range field gets the same "date", "datetime" or
		// required variant names.
		guessValidator();
		DateRangerUIConfig config = new DateRangerUIConfig();
		config.setFormat(customFormat);
		config.setShowTime(showTime);
		config.setManualEditable(manualEditable);
		config.setDefaultCurrentDate(defaultCurrentDate);
		config.setFromDate(fromDate);
		config.setToDate(toDate);
		config.setShowTime(showTime);
		config.setDateRanger(dateRanger);
		copyAndInitProperties(config);
		return config;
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
