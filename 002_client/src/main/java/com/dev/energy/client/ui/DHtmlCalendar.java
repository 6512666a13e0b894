/*
 * A date input made of a text box, which is the date picker itself, and an image button that opens
 * the picker. Both elements get unique DOM ids. The box changes style on focus. setEnabled and
 * setManualEditable decide whether the text can be typed and whether the button shows.
 */
package com.dev.energy.client.ui;

import com.dev.energy.client.ui.ext.ImageButton;
import com.dev.energy.client.ui.support.calendar.DateFormat;
import com.dev.energy.client.ui.support.calendar.DatePicker;
import com.dev.energy.client.ui.support.calendar.SimpleDatePicker;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.FocusListener;
import com.google.gwt.user.client.ui.HTMLPanel;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;

public class DHtmlCalendar extends HorizontalPanel {
	private ImageButton button;
	private TextBox date;
	private String textId;
	private String buttonId;
	private static final String defaultImgLocation = "images/calendar/calendar.gif";
	/**
	 * Field initializers run before the constructor body, so the picker already exists when
	 * initCalendar is called.
	 */
	protected DatePicker datePicker = new SimpleDatePicker("datePicker");
	public void setDateFormat(DateFormat dateFormat){
		this.datePicker.setDateFormat(dateFormat);
	}
	public DHtmlCalendar() {
		this(defaultImgLocation);
	}
	public void setWidth(String width) {
		super.setWidth(width);
		// The width goes to both the panel and the text box.
		date.setWidth(width);
	}
	public DHtmlCalendar(String imgLocation) {
		initCalendar();
		// The picker is itself the TextBox, so typed and picked text share one widget.
		date = datePicker;
		textId =HTMLPanel.createUniqueId(); 
		DOM.setAttribute(date.getElement(), "id", textId);
		add(date);
		button = new ImageButton(imgLocation);
		buttonId = HTMLPanel.createUniqueId();
		DOM.setAttribute(button.getElement(), "id", buttonId);
		add(button);
		
		button.addClickListener(new ClickListener() {
			public void onClick(Widget sender) {
				datePicker.show();
			}
		});
		
		// Binds browser events on the element to the widget so its listeners receive them.
		DOM.setEventListener(button.getElement(), button);
		date.setStyleName("popwin_input01");
		date.addFocusListener(new FocusListener(){
			public void onLostFocus(Widget sender) {
				date.setStyleName("popwin_input01");
			}
			public void onFocus(Widget sender) {
				date.setStyleName("popwin_input01_on");
			}
		});
		DOM.setEventListener(date.getElement(), date);
	}
	
	private void initCalendar() {
		datePicker.setWeekendSelectable(true);
	}
	
	public TextBox getDateBox(){
		return this.date;
	}

	/**
	 * Month and day are padded to two digits and the year is not: month 3 and day 7 give "03" and
	 * "07", joined with "/".
	 */
	public static String getDate(int year, int month, int day) {
		String y = year + "";
		String m = month + "";
		if (month < 10)
			m = "0" + month;
		String d = day + "";
		if (day < 10)
			d = "0" + day;
		return y + "/" + m + "/" + d;
	}

	public void setLength(int size) {
		date.setVisibleLength(size);
	}
	
	public void setEnabled(boolean tf, boolean manualEditable) {
		// When enabling a calendar that is not manually editable, the box stays disabled; the
		// button's visibility always follows tf.
		if(!manualEditable && tf) date.setEnabled(false);
		else date.setEnabled(tf);
		button.setVisible(tf);
	}
	
	public void setManualEditable(boolean manualEditable) {
		// Only false has an effect: typing is blocked and the button stays usable; true changes
		// nothing.
		if(!manualEditable){
			date.setEnabled(false);
			button.setEnabled(true);
		}
	}
}
