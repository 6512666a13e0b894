/*
 * Date helpers for display formatting and for parsing query text.
 */
package com.dev.energy.server.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class DateUtil {

	public static final String DATE_PATTERN = "yyyy-MM-dd";

	public static final String DATETIME_PATTERN = "yyyy-MM-dd HH:mm";

	/**
	 * 按pattern格式化日期，pattern为空时用yyyy-MM-dd；不是日期的值原样转成字符串
	 */
	public static String formatDateByPattern(Object value, String pattern) {
		if (!(value instanceof Date)) {
			// A null value yields the text "null" through String.valueOf.
			return String.valueOf(value);
		}
		return new SimpleDateFormat(StringUtils.isBlank(pattern) ? DATE_PATTERN : pattern).format((Date) value);
	}

	/**
	 * 把查询条件中的日期文字转成日期：含空格时按yyyy-MM-dd HH:mm，否则按yyyy-MM-dd
	 */
	public static Object formatQueryDate(String value) {
		// A null value throws NullPointerException; outer spaces are trimmed before the space
		// test.
		String text = value.trim();
		// Any inner space selects the minutes pattern, so text that includes a time part must give
		// both hours and minutes.
		String pattern = text.indexOf(' ') == -1 ? DATE_PATTERN : DATETIME_PATTERN;
		try {
			return new SimpleDateFormat(pattern).parse(text);
		} catch (ParseException e) {
			throw new IllegalArgumentException("Date [" + value + "] does not match " + pattern, e);
		}
	}

	public static Object formatQueryDate(String[] values) {
		List<Object> dates = new ArrayList<Object>();
		for (String value : values) {
			// The first value that fails to parse aborts the whole list.
			dates.add(formatQueryDate(value));
		}
		return dates;
	}
}
