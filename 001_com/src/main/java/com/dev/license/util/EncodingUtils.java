package com.dev.license.util;

import java.io.IOException;

import sun.misc.BASE64Decoder;
import sun.misc.BASE64Encoder;

public abstract class EncodingUtils {
	private final static BASE64Encoder b64Encoder = new BASE64Encoder();

	private final static BASE64Decoder b64Decoder = new BASE64Decoder();

	public static String encode(byte[] bytes) {
		return b64Encoder.encode(bytes);
	}

	public static byte[] decode(String string) throws IOException {
		return b64Decoder.decodeBuffer(string);
	}
}
