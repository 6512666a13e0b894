/*
 * Splits one CSV row into field strings, finds a mapped property's declared type by reflection,
 * and writes string or object values onto an Entity through BeanUtils. The Class returned by
 * getPropertyType fits the propertyType parameter of setPrimitiveProperty, which chooses how to
 * convert the text from it. All members are static and keep no state.
 */
package com.dev.energy.server.util;

import com.dev.energy.server.exception.BooleanParseException;
import com.dev.energy.server.model.Entity;
import com.dev.energy.server.model.imports.Property2ColMapping;
import org.apache.commons.beanutils.BeanUtils;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public abstract class ImportUtils {

	/**
	 * A field opened by a quote may hold commas and doubled quotes, and must be closed by a quote
	 * followed by a comma or the end of the row. For example, a,"b""c",d gives [a, b"c, d], and a
	 * trailing comma adds an empty last field, so "a," gives [a, ""]. Null or empty input gives an
	 * empty array.
	 */
	public static String[] splitCSVRowIntoArray(String src) throws IOException {
		if (src == null || src.equals(""))
			return new String[0];
		StringBuffer st = new StringBuffer();
		Vector<String> result = new Vector<String>();
		boolean beginWithQuote = false;
		for (int i = 0; i < src.length(); i++) {
			char ch = src.charAt(i);
			if (ch == '"') {
				if (beginWithQuote) {
					// Looks one character past the quote to tell an escaped quote from the closing
					// quote.
					i++;
					if (i >= src.length()) {
						// the last field, added after the loop
						beginWithQuote = false;
					} else {
						ch = src.charAt(i);
						if (ch == '"') {
							st.append(ch);
						} else if (ch == ',') {
							result.addElement(st.toString());
							st = new StringBuffer();
							beginWithQuote = false;
						} else {
							// Anything other than a quote or comma right after a closing quote is
							// rejected.
							throw new IOException(
									"Single double-quote char mustn't exist in filed "
											+ (result.size() + 1)
											+ " while it is begined with quote"
											+ "\nchar at:" + i);
						}
					}
				} else {
					// A quote is only allowed as the first character of a field.
					if (st.length() != 0) {
						throw new IOException(
								"Quote cannot exist in a filed which doesn't begin with quote!\nfield:"
										+ (result.size() + 1));
					}
					beginWithQuote = true;
				}
			} else if (ch == ',') {
				if (beginWithQuote) {
					st.append(ch);
				} else {
					result.addElement(st.toString());
					st = new StringBuffer();
					beginWithQuote = false;
				}
			} else {
				st.append(ch);
			}
		}
		// Only a non-empty unclosed quoted field is rejected, so a lone opening quote yields an
		// empty field.
		if (st.length() != 0 && beginWithQuote)
			throw new IOException(
					"last field is begin with but not end with double quote");
		// The last field never ends in a comma, so it is added here rather than inside the loop.
		result.addElement(st.toString());
		String[] rs = new String[result.size()];
		for (int i = 0; i < rs.length; i++) {
			rs[i] = result.elementAt(i);
		}
		return rs;
	}

	/**
	 * Loads the mapped business class by name and delegates to PropertyUtils for the property's
	 * type. If the class cannot be loaded, the stack trace is printed and null is returned.
	 */
	public static Class getPropertyType(Property2ColMapping p2cm) {
		Class cls = null;
		String propertyName = p2cm.getPropertyName();
		try {
			Class boCls = Class.forName(p2cm.getBo().getClassName());
			return PropertyUtils.getPropertyType(boCls, propertyName);

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return cls;
	}

	public static void setPrimitiveProperty(String propertyName, Entity vo,
			Class propertyType, String value) throws NumberFormatException,
			IllegalAccessException, InvocationTargetException, ParseException {
		// Each branch tests both the primitive and its wrapper class, so int and Integer
		// properties are parsed the same way. A value that does not parse throws
		// NumberFormatException.
		if (Integer.TYPE.isAssignableFrom(propertyType)
				|| Integer.class.isAssignableFrom(propertyType)) {
			BeanUtils.setProperty(vo, propertyName, Integer.parseInt(value));
		} else if (Float.TYPE.isAssignableFrom(propertyType)
				|| Float.class.isAssignableFrom(propertyType)) {
			BeanUtils.setProperty(vo, propertyName, Float.parseFloat(value));
		} else if (Double.TYPE.isAssignableFrom(propertyType)
				|| Double.class.isAssignableFrom(propertyType)) {
			BeanUtils.setProperty(vo, propertyName, Double.parseDouble(value));
		} else if (Byte.TYPE.isAssignableFrom(propertyType)
				|| Byte.class.isAssignableFrom(propertyType)) {
			BeanUtils.setProperty(vo, propertyName, Byte.parseByte(value));
		} else if (Short.TYPE.isAssignableFrom(propertyType)
				|| Short.class.isAssignableFrom(propertyType)) {
			BeanUtils.setProperty(vo, propertyName, Short.parseShort(value));
		} else if (Long.TYPE.isAssignableFrom(propertyType)
				|| Long.class.isAssignableFrom(propertyType)) {
			BeanUtils.setProperty(vo, propertyName, Long.parseLong(value));
		} else if (Boolean.TYPE.isAssignableFrom(propertyType)
				|| Boolean.class.isAssignableFrom(propertyType)) {
			// Accepts true, false, t or f in any case, so "T" sets Boolean.TRUE. Any other text
			// throws BooleanParseException.
			if ("false".equalsIgnoreCase(value) || "f".equalsIgnoreCase(value))
				BeanUtils.setProperty(vo, propertyName, Boolean.FALSE);
			else if ("true".equalsIgnoreCase(value)
					|| "T".equalsIgnoreCase(value)) {
				BeanUtils.setProperty(vo, propertyName, Boolean.TRUE);
			} else {
				throw new BooleanParseException("boolean type needed!");
			}
		} else if (Date.class.isAssignableFrom(propertyType)) {
			// A new formatter is built on each call, so no formatter is shared between threads.
			// Text not in this pattern throws ParseException.
			SimpleDateFormat smp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			BeanUtils.setProperty(vo, propertyName, smp.parse(value));
		} else {
			// Any other type gets the raw string and is left to BeanUtils' own conversion.
			BeanUtils.setProperty(vo, propertyName, value);
		}
	}

	public static void setComponentProperty(String propertyName, Entity vo, Object value) throws Exception{
		BeanUtils.setProperty(vo, propertyName, value);
	}

}
