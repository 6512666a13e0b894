/*
 * Converts enum values for OGNL through EnumUtils. Names go to String, and toString text goes back
 * to types that EnumUtils accepts. Other targets give null.
 */
package com.dev.energy.server.convert;

import com.dev.energy.server.model.enumerate.EnumNullException;
import com.dev.energy.server.model.enumerate.EnumUtils;

import java.util.Map;

import ognl.DefaultTypeConverter;

public class EnumConverter extends DefaultTypeConverter {

	@SuppressWarnings("rawtypes")
	@Override
	public Object convertValue(Map ognlContext, Object value, Class toType) {
		// A null value throws for every target type, String included.
		if(value == null) {
			throw new EnumNullException("The enum value in database table is null");
		}
		if (toType == String.class) {
			return EnumUtils.getName(value);
		} else if (EnumUtils.isAssignableFrom(toType)) {
			return EnumUtils.valueOf(toType, value.toString());
		}
		return null;
	}
}
