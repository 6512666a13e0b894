/*
 * Static wrappers over URLEncoder and URLDecoder fixed to UTF-8; the checked encoding exception is
 * rethrown unchecked, and encoding turns spaces into plus signs in form style.
 */
package com.dev.energy.server.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * 文件名（可含中文）的URL编码与解码，字符集UTF-8
 */
public class URL_Util {

	private static final String ENCODING = "UTF-8";

	public static String encoder(String str) {
		try {
			return URLEncoder.encode(str, ENCODING);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String decoder(String str) {
		try {
			return URLDecoder.decode(str, ENCODING);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
