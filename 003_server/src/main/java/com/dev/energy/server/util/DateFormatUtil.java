/*
 * Builds a new China-locale formatter on each call, so weekday names come out in Chinese.
 */
package com.dev.energy.server.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtil {

	/**
	 * 当前日期的中文表示，例如 2008年08月08日 星期五
	 */
	public static String getChineseTime() {
		return new SimpleDateFormat("yyyy年MM月dd日 EEEE", Locale.CHINA).format(new Date());
	}
}
