package com.dev.energy.client.ui.support.calendar;

/**
 * A DatePicker whose text box carries the given form field name.
 */
public class SimpleDatePicker extends DatePicker {

	public SimpleDatePicker(String name) {
		setName(name);
	}
}
