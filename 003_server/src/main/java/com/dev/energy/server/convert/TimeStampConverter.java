/*
 * Turns text into java.sql.Timestamp for OGNL. Text without a space, or any target type other than
 * Timestamp, gives null. Text with a space and a '.' goes straight to Timestamp.valueOf.
 */
package com.dev.energy.server.convert;

import java.sql.Timestamp;
import java.util.Map;

import ognl.DefaultTypeConverter;

import org.apache.commons.lang.StringUtils;

public class TimeStampConverter extends DefaultTypeConverter {

	@SuppressWarnings("rawtypes")
	@Override
	public Object convertValue(Map ognlContext, Object value, Class toType) {
		
		if (toType == Timestamp.class) {
			
			String v = (String) value;
			if (StringUtils.isEmpty(v))
				return null;
			if (StringUtils.contains(v, ' ')) {
				
				if (StringUtils.contains(v, '.')) {
					return Timestamp.valueOf(v);
				} else {
					
					//统计冒号个数，补全缺少的时分秒
					String temp = v;
					// Counts the colons by cutting the string after each one. The padding below
					// then fills in what Timestamp.valueOf needs.
					int index = StringUtils.indexOf(v, ':');
					int count = 0;
					while (index != -1) {
						count++;
						temp = temp.substring(index + 1, temp.length());
						index = StringUtils.indexOf(temp, ':');
						
					}
					
					// With no colons, "yyyy-MM-dd " becomes "yyyy-MM-dd 00:00:00". With one colon,
					// "yyyy-MM-dd HH:mm" gets ":00" appended. Two colons pass through unchanged.
					// Text that still does not fit makes valueOf throw IllegalArgumentException.
					if (count == 0) {
						v = v.trim() + " 00:00:00";
					} else if (count == 1) {
						v = v.trim() + ":00";
					}
					return Timestamp.valueOf(v);
				}
			}else {
				return null;
			}
		}
		
		return null;
		
	}

}
