package com.dev.energy.client.ui.support.calendar;

import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.user.client.ui.PopupPanel;
import com.google.gwt.user.client.ui.TextBox;

import java.util.Date;

/**
 * A text box with a pop-up calendar: show() opens the calendar under the box, and the day picked
 * is written into the box in the date format. A date-time format keeps the time already typed
 * (00:00 when there is none).
 */
public class DatePicker extends TextBox {

	private DateFormat dateFormat = DateFormat.DATE_FORMAT_YYYYMMDD;

	private boolean weekendSelectable = true;

	private PopupPanel popup;

	public DateFormat getDateFormat() {
		return dateFormat;
	}

	public void setDateFormat(DateFormat dateFormat) {
		this.dateFormat = dateFormat;
	}

	public void setWeekendSelectable(boolean weekendSelectable) {
		this.weekendSelectable = weekendSelectable;
	}

	public void show() {
		if (popup == null) {
			popup = new PopupPanel(true);
			com.google.gwt.user.datepicker.client.DatePicker calendar = new com.google.gwt.user.datepicker.client.DatePicker();
			calendar.addValueChangeHandler(new ValueChangeHandler<Date>() {
				public void onValueChange(ValueChangeEvent<Date> event) {
					datePicked(event.getValue());
				}
			});
			popup.setWidget(calendar);
		}
		popup.setPopupPosition(getAbsoluteLeft(), getAbsoluteTop() + getOffsetHeight());
		popup.show();
	}

	@SuppressWarnings("deprecation")
	private void datePicked(Date date) {
		if (!weekendSelectable && (date.getDay() == 0 || date.getDay() == 6)) {
			return;
		}
		popup.hide();
		String text = new DateFormatter(dateFormat).formatDate(date);
		if (dateFormat.getDateFormat() == DateFormat.YYYYMMDDHHMM) {
			int blank = getText().indexOf(' ');
			text = text.substring(0, text.indexOf(' ')) + (blank > 0 ? getText().substring(blank) : " 00:00");
		}
		setText(text);
		if (isEnabled()) {
			setFocus(true);
		}
	}
}
