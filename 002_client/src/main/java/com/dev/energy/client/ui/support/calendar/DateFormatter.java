package com.dev.energy.client.ui.support.calendar;

import java.util.Date;

/**
 * Writes a date in one DateFormat. The year-first formats use "-" and ":" (yyyy-mm-dd,
 * yyyy-mm-dd hh:mm), which is what DateUI reads back; the others use "/" as DateFormat names them.
 */
public class DateFormatter {

	private static final String[] MONTHS = { "JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG",
			"SEP", "OCT", "NOV", "DEC" };

	private DateFormat dateFormat;

	public DateFormatter(DateFormat dateFormat) {
		this.dateFormat = dateFormat;
	}

	@SuppressWarnings("deprecation")
	public String formatDate(Date date) {
		String yyyy = String.valueOf(date.getYear() + 1900);
		String mm = twoDigits(date.getMonth() + 1);
		String dd = twoDigits(date.getDate());
		switch (dateFormat.getDateFormat()) {
		case DateFormat.DDMMYYYY:
			return dd + "/" + mm + "/" + yyyy;
		case DateFormat.DDMONYYYY:
			return dd + "/" + MONTHS[date.getMonth()] + "/" + yyyy;
		case DateFormat.YYYYMMDD:
			return yyyy + "-" + mm + "-" + dd;
		case DateFormat.YYYYMMDDHHMM:
			return yyyy + "-" + mm + "-" + dd + " " + twoDigits(date.getHours()) + ":"
					+ twoDigits(date.getMinutes());
		case DateFormat.YYYY:
			return yyyy;
		case DateFormat.MM:
			return mm;
		case DateFormat.DD:
			return dd;
		default:
			return mm + "/" + dd + "/" + yyyy;
		}
	}

	private static String twoDigits(int value) {
		return value < 10 ? "0" + value : String.valueOf(value);
	}
}
