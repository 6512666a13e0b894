/*
 * Encrypts and decrypts strings with RSA and PKCS#1 padding, splitting text longer than one RSA
 * block. encrypt turns the text into UTF-8 bytes and cuts them into 100-byte chunks. It encrypts
 * each chunk on its own, joins the resulting blocks and Base64-encodes them. decrypt reverses
 * this, reading 128-byte blocks. These sizes fit a 1024-bit key, whose cipher blocks are 128 bytes
 * and whose PKCS#1 plaintext limit is 117 bytes. Checked crypto and I/O errors surface as
 * InvalidLicenseException, and key errors as this package's unchecked InvalidKeyException.
 */
package com.dev.license.util;

import com.dev.license.InvalidLicenseException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public abstract class EncryptionUtils {
	private static final String ENCRYTION_ALGORITHM = "RSA/ECB/PKCS1Padding";

	private static final String ENCODING = "UTF8";

	public static String encrypt(String text, Key key) {
		try {
			InputStream inputReader = new ByteArrayInputStream(text.getBytes(ENCODING));
			ByteArrayOutputStream outputWriter = new ByteArrayOutputStream();

			// For example, 250 bytes of UTF-8 text become chunks of 100, 100 and 50 bytes. That
			// gives three 128-byte blocks, 384 bytes in total before Base64.
			encryptDecryptStream(inputReader, outputWriter, key, Cipher.ENCRYPT_MODE);

			return EncodingUtils.encode(outputWriter.toByteArray());
		} catch (UnsupportedEncodingException e) {
			throw new InvalidLicenseException(e);
		}
	}

	public static String decrypt(String text, Key key) {
		try {
			InputStream inputReader = new ByteArrayInputStream(EncodingUtils.decode(text));
			ByteArrayOutputStream outputWriter = new ByteArrayOutputStream();

			// The input must be whole 128-byte blocks as produced by encrypt. A partial or altered
			// block fails inside the per-block decrypt.
			encryptDecryptStream(inputReader, outputWriter, key, Cipher.DECRYPT_MODE);

			return new String(outputWriter.toByteArray(), ENCODING);
		} catch (UnsupportedEncodingException e) {
			throw new InvalidLicenseException(e);
		} catch (IOException e) {
			throw new InvalidLicenseException(e);
		}
	}

	private static void encryptDecryptStream(InputStream inputReader, OutputStream outputWriter, Key key,
			int cipherMode) {
		try {
			Cipher cipher = Cipher.getInstance(ENCRYTION_ALGORITHM);
			// RSA blocks: plaintext chunks of 100 bytes, ciphertext blocks of 128 bytes
			byte[] buf = cipherMode == Cipher.ENCRYPT_MODE ? new byte[100] : new byte[128];
			byte[] encText = null;

			cipher.init(cipherMode, key);
			int bufLength = 0;
			// A ByteArrayInputStream fills the buffer fully until its data runs out, so only the
			// last chunk can be shorter than the buffer.
			while ((bufLength = inputReader.read(buf)) != -1) {
				if (cipherMode == Cipher.ENCRYPT_MODE) {
					// Each chunk is a separate RSA operation with fresh padding. This is why the
					// output grows by one 128-byte block per chunk.
					encText = encrypt(copyBytes(buf, bufLength), key);
				} else {
					encText = decrypt(copyBytes(buf, bufLength), key);
				}
				outputWriter.write(encText);
			}

			outputWriter.flush();
		} catch (NoSuchAlgorithmException e) {
			throw new InvalidLicenseException(e);
		} catch (IOException e) {
			throw new InvalidLicenseException(e);
		} catch (java.security.InvalidKeyException e) {
			// The JCA checked exception is rethrown as this package's unchecked
			// InvalidKeyException, which shares its simple name.
			throw new InvalidKeyException(e);
		} catch (NoSuchPaddingException e) {
			throw new InvalidLicenseException(e);
		} finally {
			// Closes both streams even when a cipher step fails. Closing a byte array stream has
			// no effect on its contents, so toByteArray still works afterwards.
			try {
				if (outputWriter != null) {
					outputWriter.close();
				}
				if (inputReader != null) {
					inputReader.close();
				}
			} catch (IOException e) {
				throw new InvalidLicenseException(e);
			}
		}
	}

	private static byte[] encrypt(byte[] text, Key key) {
		byte[] ciphertext = null;
		try {
			Cipher cipher = Cipher.getInstance(ENCRYTION_ALGORITHM);
			cipher.init(Cipher.ENCRYPT_MODE, key);
			// doFinal throws IllegalBlockSizeException if the chunk exceeds the key's plaintext
			// limit.
			ciphertext = cipher.doFinal(text);
		} catch (BadPaddingException e) {
			throw new InvalidLicenseException(e);
		} catch (NoSuchAlgorithmException e) {
			throw new InvalidLicenseException(e);
		} catch (IllegalBlockSizeException e) {
			throw new InvalidLicenseException(e);
		} catch (java.security.InvalidKeyException e) {
			throw new InvalidKeyException(e);
		} catch (NoSuchPaddingException e) {
			throw new InvalidLicenseException(e);
		}

		return ciphertext;
	}

	private static byte[] decrypt(byte[] text, Key key) {
		byte[] dectyptedText = null;

		try {
			Cipher cipher = Cipher.getInstance(ENCRYTION_ALGORITHM);
			cipher.init(Cipher.DECRYPT_MODE, key);
			// A block made with another key, or an altered block, can fail the padding check and
			// arrive as BadPaddingException.
			dectyptedText = cipher.doFinal(text);
		} catch (BadPaddingException e) {
			throw new InvalidLicenseException(e);
		} catch (NoSuchAlgorithmException e) {
			throw new InvalidLicenseException(e);
		} catch (IllegalBlockSizeException e) {
			throw new InvalidLicenseException(e);
		} catch (java.security.InvalidKeyException e) {
			throw new InvalidKeyException(e);
		} catch (NoSuchPaddingException e) {
			throw new InvalidLicenseException(e);
		}

		return dectyptedText;
	}

	private static byte[] copyBytes(byte[] arr, int length) {
		// Returns the buffer itself when it is full length. This works here because each chunk is
		// encrypted before the buffer is refilled.
		if (arr.length == length) {
			return arr;
		}
		byte[] newArr = new byte[length];
		System.arraycopy(arr, 0, newArr, 0, length);
		return newArr;
	}
}
