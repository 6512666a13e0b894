/*
 * Each method forwards its string to the same-named global function on the host window, and the
 * boolean methods return its result; the page must load these functions first, or the call fails
 * in the browser.
 */
package com.dev.energy.client.utils;

public class ValidateUtil
{
	public static native boolean isDate(String strSrc) /*-{
		return $wnd.isDate(strSrc);
	}-*/;

	public static native boolean isDateTime(String strSrc) /*-{
		return $wnd.isDateTime(strSrc);
	}-*/;

	public static native boolean isNumber(String strSrc) /*-{
		return $wnd.isNumber(strSrc);
	}-*/;

	public static native boolean isPositiveNumber(String strSrc) /*-{
		return $wnd.isPositiveNumber(strSrc);
	}-*/;

	public static native boolean isNonNegativeNumber(String strSrc) /*-{
		return $wnd.isNonNegativeNumber(strSrc);
	}-*/;

	public static native boolean isInteger(String strSrc) /*-{
		return $wnd.isInteger(strSrc);
	}-*/;

	public static native boolean isNonNegative(String strSrc) /*-{
		return $wnd.isNonNegative(strSrc);
	}-*/;

	public static native boolean isPositiveInteger(String strSrc) /*-{
		return $wnd.isPositiveInteger(strSrc);
	}-*/;

	public static native boolean isEmail(String strSrc) /*-{
		return $wnd.isEmail(strSrc);
	}-*/;

	public static native boolean isTime(String strTime) /*-{
		return $wnd.isTime(strTime);
	}-*/;

	/**
	 * Unlike the checks, its result is discarded.
	 */
	public static native void test(String src) /*-{
		$wnd.test(src);
	}-*/;
}
