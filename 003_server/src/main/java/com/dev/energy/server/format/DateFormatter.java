/*
 * Formats a date cell by passing property to DateUtil.formatDateByPattern as its pattern.
 */
package com.dev.energy.server.format;

import com.dev.energy.server.util.DateUtil;

import java.util.List;

public class DateFormatter implements Formatter {

	@Override
	public String format(String property,Object cellValue, List origenData, String referenceModel,String locale) {
		// A null cell, or the text "-", prints as "-" without calling DateUtil.
		if((cellValue == null) || ("-".equals(cellValue))) {
			return "-";
		}
		else {
			return DateUtil.formatDateByPattern(cellValue,property);
		}
	}
}
