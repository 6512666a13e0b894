/*
 * Serializable operator tags for search conditions: comparisons, null checks and set membership,
 * plus BOTH, LEFT and RIGHT. CustomerSearchDetail defaults to EQ.
 */
package com.dev.energy.client.model;

import com.google.gwt.user.client.rpc.IsSerializable;

public interface OperatorType extends IsSerializable{

	String EQ = "EQ";
	String NOT = "NOT";
	String GT = "GT";
	String GE = "GE";
	String LT = "LT";
	String LE = "LE";
	String IS_NULL = "IS_NULL";
	String IS_NOT_NULL = "IS_NOT_NULL";
	String IN = "IN";
	String NOT_IN = "NOT_IN";
	
	String BOTH = "BOTH";
	String LEFT = "LEFT";
	String RIGHT = "RIGHT";
	
}
