/*
 * String codes for search comparison operators, including null checks and set membership.
 */
package com.dev.energy.server.model.search;

public interface OperatorType {
	public final static String EQ = "EQ";
	public final static String NOT = "NOT";
	public final static String GT = "GT";
	public final static String GE = "GE";
	public final static String LT = "LT";
	public final static String LE = "LE";
	public final static String IS_NULL = "IS_NULL";
	public final static String IS_NOT_NULL = "IS_NOT_NULL";
	public final static String IN = "IN";
	public final static String NOT_IN = "NOT_IN";
	
	//LIKE
	public final static String BOTH = "BOTH";
	/**
	 * LEFT and RIGHT join BOTH as the three LIKE-mode codes, kept apart from the comparison
	 * operators above.
	 */
	public final static String LEFT = "LEFT";
	public final static String RIGHT = "RIGHT";
}
