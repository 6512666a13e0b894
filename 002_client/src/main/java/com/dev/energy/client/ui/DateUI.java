/*
 * Date input built on a popup calendar text box. afterPropertySet creates a date-only or date-time
 * calendar, applies an optional year, month or day format, and sets the initial text. Values are
 * held as text in the box: constructDate parses that text into a java.util.Date for getQueryValue,
 * and setValue parses strings and writes them back in the calendar's format. When the box loses
 * focus a remote query runs, and a single result row, or an empty row when nothing is found, is
 * fired as an event; eventOccur fills the box from incoming events.
 */
package com.dev.energy.client.ui;

import com.dev.energy.client.rpc.AjaxServiceUtil;
import com.dev.energy.client.rpc.AsyncCallBackAdapter;
import com.dev.energy.client.rpc.RemoteQueryServiceAsync;
import com.dev.energy.client.ui.event.UIEvent;
import com.dev.energy.client.ui.support.calendar.DateFormat;
import com.dev.energy.client.ui.support.calendar.DateFormatter;
import com.dev.energy.client.ui.table.RowData;
import com.dev.energy.client.utils.StringUtils;
import com.dev.energy.client.validate.Validator;
import com.google.gwt.user.client.ui.FocusListener;
import com.google.gwt.user.client.ui.Widget;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DateUI extends AbstractUI {

    protected DHtmlCalendar calendar;
    /**
     * Must be set before afterPropertySet; it decides both the calendar type and whether
     * constructDate reads a time part.
     */
    protected boolean showTime; // 是否显示时间
    protected boolean manualEditable;
    protected boolean defaultCurrentDate;
    /**
     * Only YYYY, MM or DD change the calendar format; any other value keeps the calendar's own
     * format.
     */
    protected String format;
    
    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public DateUI(String id, String title) {
        super(id, title);
    }

    public DateUI(int row, String id, String title, boolean required, Validator validator) {
	    super(id, title, validator, required);
    }

    public DateUI(String id, String title, boolean required, boolean showTime, Validator validator) {
	    super(id, title, validator, required);
	    this.showTime = showTime;
    }

    public DateUI(int row, int col, String id, String title, boolean required, boolean showTime, Validator validator) {
	    super(row, col, id, title, validator, required);
	    this.showTime = showTime;
    }

    public DateUI() {
    }

    @Override
    public Widget getInputWidget() {
	    return calendar;
    }

    @Override
    public void initData() {
    }

    @Override
    public void afterPropertySet() {
	    // The calendar has to exist first because every later step here reads or writes it.
	    if (showTime) {
		    calendar = new DateTimeCalendar("images/calendar/calendar.gif");
	    } else {
		    calendar = new DateCalendar("images/calendar/calendar.gif");
	    }
	    super.afterPropertySet();
	    Map formatMap = new HashMap();
	    formatMap.put("YYYY",DateFormat.DATE_FORMAT_YYYY);
	    formatMap.put("MM",DateFormat.DATE_FORMAT_MM);
	    formatMap.put("DD",DateFormat.DATE_FORMAT_DD);
	    // The formatter starts from the calendar's format and is replaced together with it when
	    // format matches a key, so the current date written below uses the same pattern.
	    DateFormatter dateFormatter = new DateFormatter(calendar.datePicker.getDateFormat());
	    if(formatMap.get(format) != null){
		    calendar.setDateFormat((DateFormat)formatMap.get(format));
		    dateFormatter = new DateFormatter((DateFormat)formatMap.get(format));
	    }
	    // setValue ignores an empty string, so this branch leaves the box as the calendar built
	    // it.
	    if (defaultValueIncludeInputUI()) {
		    setValue("");
	    } else {
		    setValue(defaultValue);
	    }
	    calendar.setManualEditable(manualEditable);
	    calendar.setEnabled(!readOnly, manualEditable);
	    // Runs last, so the current date overwrites any default value set above.
	    if(defaultCurrentDate){
	        populateCurrentDate(dateFormatter);
	    }
    }

	private void populateCurrentDate(DateFormatter dateFormatter) {
		Date date = new Date();
		calendar.getDateBox().setText(dateFormatter.formatDate(date));
	}

    @Override
    public Object getValue() {
	    return calendar.getDateBox().getText();
    }

    @Override
    public Object getQueryValue() {
	    if (isEmpty()) {
		    return null;
	    }
	    String strDate = calendar.getDateBox().getText();
	    return constructDate(strDate);
    }

    /**
     * Parses year-month-day text, plus an hour:minute part after a space when showTime is set.
     * java.util.Date counts years from 1900 and months from 0, so year 2010 becomes 110 and month
     * 3 becomes 2. Without showTime or a space, only the date is read: a missing month or day
     * defaults to 1 (2010 gives January 1, 2010-3 gives March 1), and anything after a space in
     * the day part is dropped. Seconds are always 0, and non-numeric parts throw
     * NumberFormatException from Integer.valueOf.
     */
    public Date constructDate(String strFormat){
    	String yearBlock = null,minuteBlock = null;
	    int year = 0;
	    int month = 0;
	    int day = 0;
	    int hour = 0;
	    int minute = 0;
	    if (StringUtils.isEmpty(strFormat)) {
		    return null;
	    }
	    //置入日期
	    if (showTime) {
		    int blankIndex = strFormat.indexOf(' ');
		    // A blank at index 0, or no blank at all, falls through to the date-only parsing
		    // below.
		    if (blankIndex > 0) {
			    yearBlock = strFormat.substring(0, blankIndex);
			    minuteBlock = strFormat.substring(blankIndex + 1);
			    year = Integer.valueOf(yearBlock.substring(0, yearBlock
			            .indexOf('-')));
			    yearBlock = yearBlock.substring(yearBlock.indexOf('-') + 1);
			    month = Integer.valueOf(yearBlock.substring(0, yearBlock
			            .indexOf('-')));
			    yearBlock = yearBlock.substring(yearBlock.indexOf('-') + 1);
			    day = Integer.valueOf(yearBlock);

			    hour = Integer.valueOf(minuteBlock.substring(0, minuteBlock.indexOf(':')));
			    minuteBlock = minuteBlock.substring(minuteBlock.indexOf(':') + 1);
			    minute = Integer.valueOf(minuteBlock);
			    year = year - 1900;
			    month--;
			    
			    return new Date(year, month, day, hour, minute,0);
		    }
	    }
	    yearBlock = strFormat;
	    int dashIndex = yearBlock.indexOf('-');
	    year = Integer.valueOf(dashIndex < 0 ? yearBlock : yearBlock.substring(0, dashIndex));
	    yearBlock = dashIndex < 0 ? "" : yearBlock.substring(dashIndex + 1);
	    dashIndex = yearBlock.indexOf('-');
	    month = yearBlock.length() == 0 ? 1 : Integer.valueOf(dashIndex < 0 ? yearBlock : yearBlock.substring(0, dashIndex));
	    yearBlock = dashIndex < 0 ? "1" : yearBlock.substring(dashIndex + 1);
	    int blankIndex = yearBlock.indexOf(' ');
	    if (blankIndex > 0) {
		    yearBlock = yearBlock.substring(0, blankIndex);
	    }
	    day = Integer.valueOf(yearBlock);
	    year = year - 1900;
	    month--;
	    return new Date(year, month, day, 0, 0, 0);
    }
    
    @Override
    public void setValue(Object value) {
	    // Null and empty values leave the current text untouched; types other than Date and String
	    // are ignored.
	    if (value == null || value.equals("")) {
		    return;
	    }
	    DateFormatter dateFormatter = new DateFormatter(
	            calendar.datePicker.getDateFormat());
	    if (value instanceof Date) {
		    calendar.getDateBox().setText(dateFormatter.formatDate((Date) value));
	    } else if (value instanceof String) {
	    	// Strings are parsed and reformatted so the box always shows the calendar's pattern.
	    	calendar.getDateBox().setText(dateFormatter.formatDate(constructDate(value+"")));
	    }
    }

    @Override
    public void registerEventSource() {
	    // Only losing focus has an effect: it starts the remote lookup in focusLost.
	    calendar.getDateBox().addFocusListener(new FocusListener() {
		    public void onFocus(Widget sender) {
		    }

		    public void onLostFocus(Widget sender) {
			    DateUI.this.focusLost();
		    }
	    });
    }
    
    private void focusLost() {
	    // The query is keyed by this component's id and uses its hql and query parameters. An
	    // event is fired only for exactly one row, or with an empty RowData when nothing matched;
	    // larger results are ignored.
	    AsyncCallBackAdapter acba = new AsyncCallBackAdapter() {
		    @Override
		    public void exec() {
			    RemoteQueryServiceAsync serviceAsync = AjaxServiceUtil
			            .initialAsyncQueryService(DateUI.this.id);
			    serviceAsync.remoteQuery(DateUI.this.hql, DateUI.this.getQueryParams(),
			            this);
		    }

		    @Override
		    public void onSuccess() {
			    RowData[] datas = (RowData[]) result;
			    if (datas.length == 1) {
				    DateUI.this.fireEventOccurs(datas[0]);
			    } else if (datas.length == 0) {
				    //当查询不到数据的情况
				    DateUI.this.fireEventOccurs(new RowData());
			    }
		    }
	    };
	    acba.exec(id);

    }

    @Override
    public void eventOccur(UIEvent event) {
	    // A filled box is kept unless forceOverride is set; when a value expression is present,
	    // its formatted result replaces the event's value.
	    if (!forceOverride && !isEmpty()) {
		    return;
	    }
	    if (this.getValueExpression() == null
	            || "".equals(this.getValueExpression().trim())) {
		    setValue(event.getValue());
	    } else {
			this.setValue(getFormattedValueFromExpresstion());		    
	    }
	    
    }

    @Override
    protected void resetValue() {
	    calendar.getDateBox().setText("");
    }

    public boolean isShowTime() {
	    return showTime;
    }

    public void setShowTime(boolean showTime) {
	    this.showTime = showTime;
    }
    
	public void setLength(int size) {
		calendar.setLength(size);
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

	@Override
	public boolean isFocusUI() {
		return manualEditable;
	}

	@Override
	public void setOnFocus(){
		if(manualEditable){
			calendar.getDateBox().setStyleName("popwin_input01_on");
			calendar.getDateBox().setFocus(true);
		}
	}
}
