/*
 * Maps exactly eight fixed spellings to Boolean values; any other string, including null or a
 * mixed case such as "True", is not convertible.
 */
package com.dev.energy.client.utils;

import java.util.HashMap;
import java.util.Map;

public class BooleanUtils {
	
	private static Map BOOLEAN_STRING = new HashMap();
	
	static {
		BOOLEAN_STRING.put("T",Boolean.TRUE);
		BOOLEAN_STRING.put("F",Boolean.FALSE);
		BOOLEAN_STRING.put("0",Boolean.FALSE);
		BOOLEAN_STRING.put("1",Boolean.TRUE);
		BOOLEAN_STRING.put("TRUE",Boolean.TRUE);
		BOOLEAN_STRING.put("FALSE",Boolean.FALSE);
		BOOLEAN_STRING.put("true",Boolean.TRUE);
		BOOLEAN_STRING.put("false",Boolean.FALSE);
	}
	
	public static boolean isConvertToBoolean(String str){
		if(BOOLEAN_STRING.get(str) == null)
			return false;
		return true;
	}
	
	public static Boolean getBooleanFromString(String str){
		if(isConvertToBoolean(str)){
			// The stored Boolean is passed back through its text, so "1" gives Boolean.TRUE;
			// unknown input yields null, not false.
			return Boolean.valueOf(BOOLEAN_STRING.get(str).toString());
		}
		return null;
	}
}
