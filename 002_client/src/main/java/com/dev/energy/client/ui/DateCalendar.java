/*
 * A calendar whose image-path constructor sets the picker's format to DATE_FORMAT_YYYYMMDD.
 */
package com.dev.energy.client.ui;

import com.dev.energy.client.ui.support.calendar.DateFormat;

public class DateCalendar extends DHtmlCalendar {
	/**
	 * Uses the default image and keeps the picker's existing format.
	 */
	public DateCalendar() {

	}

	public DateCalendar(String imgLocation) {
		super(imgLocation);
		datePicker.setDateFormat(DateFormat.DATE_FORMAT_YYYYMMDD);
	}

}
