/*
 * Names of primitive and wrapper types, plus String, Date and Enum, used as type tags, and a
 * conversion from a string value with a decimal argument that may throw.
 */
package com.dev.energy.client.returntype;

import com.google.gwt.user.client.rpc.IsSerializable;

public interface ReturnType extends IsSerializable {
	
	/**
	 * Each primitive name has a matching wrapper-name constant ending in _BIG, such as int and
	 * Integer.
	 */
	public final static String RETURN_INT="int";

	public final static String RETURN_INT_BIG="Integer";

	public final static String RETURN_LONG="long";

	public final static String RETURN_LONG_BIG="Long";

	public final static String RETURN_SHORT="short";

	public final static String RETURN_SHORT_BIG="Short";

	public final static String RETURN_BYTE="byte";

	public final static String RETURN_BYTE_BIG="Byte";

	public final static String RETURN_FLOAT="float";

	public final static String RETURN_FLOAT_BIG="Float";

	public final static String RETURN_DOUBLE="double";

	public final static String RETURN_DOUBLE_BIG="Double";

	public final static String RETURN_CHAR="char";

	public final static String RETURN_CHAR_BIG="Character";

	public final static String RETURN_BOOLEAN="boolean";

	public final static String RETURN_BOOLEAN_BIG="Boolean";

	public final static String RETURN_STRING="String";

	public final static String RETURN_DATE = "Date";

	public final static String RETURN_ENUM = "Enum";
	
	/**
	 * Implementations turn the string into an object of their type.
	 */
	Object getValue(String value,int decimal)throws Exception;
}
