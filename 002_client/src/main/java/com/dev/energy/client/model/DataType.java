/*
 * String tags naming the value type of a search condition; CustomerSearchDetail defaults to
 * STRING.
 */
package com.dev.energy.client.model;

public interface DataType {
	String ENUM = "enum";
	String BOOLEAN = "boolean";
	String DATE = "date";
	String STRING = "string";
	String INTEGER = "integer";
	String DOUBLE = "double";
	String LONG = "long";
}
