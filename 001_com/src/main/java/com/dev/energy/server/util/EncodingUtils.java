/*
 * Wraps the MIME Base64 codec, which splits encoded output into lines and skips non-alphabet
 * characters when decoding; malformed input comes back as IOException.
 */
package com.dev.energy.server.util;

import java.io.IOException;
import java.util.Base64;

public abstract class EncodingUtils {
	private final static Base64.Encoder b64Encoder = Base64.getMimeEncoder();
	private final static Base64.Decoder b64Decoder = Base64.getMimeDecoder();

	public static String encode(byte[] bytes) {
		return b64Encoder.encodeToString(bytes);
	}

	public static byte[] decode(String string) throws IOException {
		try {
			return b64Decoder.decode(string);
		} catch (IllegalArgumentException e) {
			throw new IOException(e);
		}
	}
}
