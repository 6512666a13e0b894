/*
 * Contract for GWT-serializable field validators, plus the name strings that serve as keys in the
 * cached validator map that ValidatorFactory reads. A required variant's name adds "Required" to
 * the base name, so "number" becomes "numberRequired". The validate method returns null on success
 * or a message to display otherwise.
 */
package com.dev.energy.client.validate;

import com.dev.energy.client.ui.InputUI;
import com.google.gwt.user.client.rpc.IsSerializable;

public interface Validator extends IsSerializable {
	/**
	 * Holds the same value as REQUIRED, so both constants name one validator.
	 */
	public static final String EMPTY_MESSAGE_KEY= "required";
	public static final String REQUIRED = "required";
	public static final String NUMBER = "number";
	public static final String NUMBER_REQUIRED = "numberRequired";
	public static final String POSITIVE_NUMBER = "positiveNumber";
	public static final String POSITIVE_NUMBER_REQUIRED = "positiveNumberRequired";
	public static final String INTEGER = "integer";
	public static final String INTEGER_REQUIRED = "integerRequired";
	public static final String POSITIVE_INTEGER = "positiveInteger";
	public static final String POSITIVE_INTEGER_REQUIRED = "positiveIntegerRequired";
	public static final String DATE = "date";
	public static final String DATE_REQUIRED = "dateRequired";
	public static final String DATE_TIME = "datetime";
	public static final String DATE_TIME_REQUIRED = "datetimeRequired";
	public static final String LIST_REQUIRED = "listRequired";

	String validate(InputUI input);

	void setMessage(String message);

	String getMessageKey();

	void setEmptyMessage(String emptyMessage);
}
