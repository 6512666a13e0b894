/*
 * Converts a string to a wrapper object chosen by a type name.
 */
package com.dev.energy.client.returntype.factory;

import com.dev.energy.client.returntype.ReturnType;

public class ReturnTypeFactory {
	
	public static Object getValueByReturnType(String returnType,String value,int decimal){
		// Null or empty input gives null before any type is examined.
		if(value==null||"".equals(value))return null;
		// Only wrapper names match, ignoring case. So integer with 42 gives Integer 42, while int,
		// String or Date return the string unchanged. A non-numeric string for a numeric type
		// throws NumberFormatException.
		if(ReturnType.RETURN_BYTE_BIG.equalsIgnoreCase(returnType)){
			return Byte.valueOf(value);
		}else if(ReturnType.RETURN_BOOLEAN_BIG.equalsIgnoreCase(returnType)){
			return Boolean.valueOf(value);
		}else if(ReturnType.RETURN_DOUBLE_BIG.equalsIgnoreCase(returnType)){
			return Double.valueOf(value);
		}else if(ReturnType.RETURN_FLOAT_BIG.equalsIgnoreCase(returnType)){
			return Float.valueOf(value);
		}else if(ReturnType.RETURN_INT_BIG.equalsIgnoreCase(returnType)){
			return Integer.valueOf(value);
		}else if(ReturnType.RETURN_LONG_BIG.equalsIgnoreCase(returnType)){
			return Long.valueOf(value);
		}else if(ReturnType.RETURN_SHORT_BIG.equalsIgnoreCase(returnType)){
			return Short.valueOf(value);
		}
		
		return value;
	}
	
}
