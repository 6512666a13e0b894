package com.dev.energy.client.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Null-safe string helpers that also run in GWT client code, with the behaviour of
 * commons-lang's StringUtils. No regular expressions: every search string is literal.
 */
public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * Replaces every occurrence of the literal search string.
	 */
	public static String replace(String text, String search, String replacement) {
		if (isEmpty(text) || isEmpty(search) || replacement == null) {
			return text;
		}
		StringBuffer buf = new StringBuffer();
		int start = 0;
		int end = text.indexOf(search, start);
		while (end != -1) {
			buf.append(text.substring(start, end)).append(replacement);
			start = end + search.length();
			end = text.indexOf(search, start);
		}
		buf.append(text.substring(start));
		return buf.toString();
	}

	/**
	 * Same as replace: the search string is taken literally, not as a regular expression.
	 */
	public static String replaceAll(String text, String search, String replacement) {
		return replace(text, search, replacement);
	}

	/**
	 * Splits at any of separatorChars (whitespace when null); adjacent separators give no empty
	 * tokens.
	 */
	public static String[] split(String str, String separatorChars) {
		if (str == null) {
			return null;
		}
		List<String> list = new ArrayList<String>();
		int start = 0;
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			boolean separator = separatorChars == null ? Character.isWhitespace(c) : separatorChars.indexOf(c) != -1;
			if (separator) {
				if (i > start) {
					list.add(str.substring(start, i));
				}
				start = i + 1;
			}
		}
		if (str.length() > start) {
			list.add(str.substring(start));
		}
		return list.toArray(new String[list.size()]);
	}

	/**
	 * The part after the first separator; "" when the separator is not found.
	 */
	public static String substringAfter(String str, String separator) {
		if (isEmpty(str)) {
			return str;
		}
		if (separator == null) {
			return "";
		}
		int pos = str.indexOf(separator);
		if (pos == -1) {
			return "";
		}
		return str.substring(pos + separator.length());
	}

	/**
	 * The part after the last separator; "" when the separator is not found.
	 */
	public static String substringAfterLast(String str, String separator) {
		if (isEmpty(str)) {
			return str;
		}
		if (isEmpty(separator)) {
			return "";
		}
		int pos = str.lastIndexOf(separator);
		if (pos == -1 || pos == str.length() - separator.length()) {
			return "";
		}
		return str.substring(pos + separator.length());
	}

	/**
	 * The part before the first separator; the whole string when the separator is not found.
	 */
	public static String substringBefore(String str, String separator) {
		if (isEmpty(str) || separator == null) {
			return str;
		}
		if (separator.length() == 0) {
			return "";
		}
		int pos = str.indexOf(separator);
		if (pos == -1) {
			return str;
		}
		return str.substring(0, pos);
	}

	/**
	 * The text between the first open and the next close; null when either is not found.
	 */
	public static String substringBetween(String str, String open, String close) {
		if (str == null || open == null || close == null) {
			return null;
		}
		int start = str.indexOf(open);
		if (start != -1) {
			int end = str.indexOf(close, start + open.length());
			if (end != -1) {
				return str.substring(start + open.length(), end);
			}
		}
		return null;
	}
}
