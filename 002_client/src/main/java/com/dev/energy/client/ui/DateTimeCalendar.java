package com.dev.energy.client.ui;

import com.dev.energy.client.ui.support.calendar.DateFormat;

public class DateTimeCalendar extends DHtmlCalendar {

	public DateTimeCalendar() {
		super();
	}

	public DateTimeCalendar(String imgLocation) {
		super(imgLocation);
		datePicker.setDateFormat(DateFormat.DATE_FORMAT_YYYYMMDDHHMM);
	}

	protected native void initCalendar(String path, String text)/*-{
    	$wnd.Calendar.setup({
			clickEl : text,
			trigger : $doc.forms[0].elements[0],
			onUpdate : function() {
				text.focus();
			},
			ifFormat : "%Y-%m-%d %H:%M",
			showsTime : true,
			cache : true
		});
    }-*/;
}
