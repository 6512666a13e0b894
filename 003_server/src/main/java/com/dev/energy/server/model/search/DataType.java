/*
 * String names for the value types a search field may hold, from enum to long.
 */
package com.dev.energy.server.model.search;

public interface DataType {
	String ENUM = "enum";
	String BOOLEAN = "boolean";
	String DATE = "date";
	String STRING = "string";
	String INTEGER = "integer";
	String DOUBLE = "double";
	String LONG = "long";
}
