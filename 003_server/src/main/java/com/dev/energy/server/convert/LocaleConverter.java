/*
 * Converts between Locale and String for OGNL.
 */
package com.dev.energy.server.convert;

import java.util.Locale;
import java.util.Map;

import ognl.DefaultTypeConverter;

public class LocaleConverter extends DefaultTypeConverter {

	@SuppressWarnings("rawtypes")
	@Override
	public Object convertValue(Map ognlContext, Object value, Class toType) {
		// Locale is final, so any Locale value comes back unchanged, whatever toType asks for. A
		// null value throws NullPointerException here.
		if(value.getClass().isAssignableFrom(Locale.class)) {
			return value;
		}
		else if(String.class == toType) {
			return String.valueOf(value);
		}
		else if(Locale.class == toType) {
			// The one-argument constructor takes the whole string as the language, so no country
			// is split out.
			return new Locale(String.valueOf(value));
		}
		return null;
	}

}
