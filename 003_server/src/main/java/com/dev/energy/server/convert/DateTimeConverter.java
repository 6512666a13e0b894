/*
 * Converts java.util.Date to and from text for OGNL through two shared static formatters, one for
 * the date only and one with minutes. Every call runs under a lock on the class, because
 * SimpleDateFormat keeps internal state and is not thread-safe.
 */
package com.dev.energy.server.convert;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import ognl.DefaultTypeConverter;

import org.apache.commons.lang.StringUtils;

/**
 * Converts between Date and its text forms. Text that fits neither pattern fails; any other
 * exception inside is swallowed and null is returned.
 */
public class DateTimeConverter extends DefaultTypeConverter {
	
	private static final DateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
	private static final DateFormat dateTimeFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	
	@SuppressWarnings("rawtypes")
	@Override
	public Object convertValue(Map ognlContext, Object value, Class toType) {
		
		synchronized (DateTimeConverter.class) {
		try {
			if (toType == String.class) {
				
				if (value==null)
					return "";
				else if (dateFormatter.format(value).equals("1900-01-01")) // 导入时，默认为1900-01-01，返回""，表示继续可以编辑
					return "";
				
				// Only hours and minutes are checked, so a time of exactly 00:00 prints as
				// yyyy-MM-dd alone. A time of 14:30 keeps the yyyy-MM-dd HH:mm form.
				if (dateTimeFormatter.format(value).endsWith("00:00"))	//当时间都为零的时候只显示日期
					return dateFormatter.format(value);
				
				return dateTimeFormatter.format(value);
			}
			else if(toType == Date.class) {
				try {
					String source = (String)value;
					if(StringUtils.isEmpty(source))
						return null;
					
					// A space picks the minute pattern. Text without one parses as the date at
					// midnight.
					if(StringUtils.contains(source, ' '))
						return dateTimeFormatter.parse(source);
					else
						return dateFormatter.parse(source);
				}
				catch(ParseException pe) {
					throw new RuntimeException("Could not parse datetime:", pe);
				}
			}
			else
				return null;			
		}
		catch(Exception e) {
			// Only the wrapped parse failure escapes the outer catch.
			if (e.getCause() instanceof ParseException)
				throw (RuntimeException) e;
			return null;			
		}
		}
	}

}
