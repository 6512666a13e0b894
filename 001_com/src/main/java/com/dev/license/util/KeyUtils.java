/*
 * Creates RSA key pairs and converts RSA keys to and from Base64 text. Public keys are read as
 * X.509 SubjectPublicKeyInfo and private keys as PKCS#8, the formats getEncoded gives for RSA
 * keys. The key factory and key generator are shared static instances built once when the class
 * loads.
 */
package com.dev.license.util;

import java.io.IOException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.EncodedKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public abstract class KeyUtils {
	private static final String ALGORITHM = "RSA";

	private static KeyFactory keyFactory;

	private static KeyPairGenerator keyGenerator;

	static {
		try {
			keyFactory = KeyFactory.getInstance(ALGORITHM);
			keyGenerator = KeyPairGenerator.getInstance(ALGORITHM);
			// Every generated key pair has a 1024-bit modulus, which the 100- and 128-byte blocks
			// in EncryptionUtils depend on.
			keyGenerator.initialize(1024, new SecureRandom());
		} catch (NoSuchAlgorithmException e) {
		}
	}

	public static KeyPair generateKeys() {
		return keyGenerator.generateKeyPair();
	}

	public static String getKeyAsString(Key key) {
		// The text returned here is the form that getPrivateKeyFromString and
		// getPublicKeyFromString read back.
		return EncodingUtils.encode(key.getEncoded());
	}

	public static PrivateKey getPrivateKeyFromString(String key) {

		EncodedKeySpec privateKeySpec;
		try {
			// Bad Base64 and bytes that do not parse as a PKCS#8 RSA key both surface as
			// InvalidKeyException.
			privateKeySpec = new PKCS8EncodedKeySpec(EncodingUtils.decode(key));
			return keyFactory.generatePrivate(privateKeySpec);
		} catch (IOException e) {
			throw new InvalidKeyException(e);
		} catch (InvalidKeySpecException e) {
			throw new InvalidKeyException(e);
		}
	}

	public static PublicKey getPublicKeyFromString(String key) {
		EncodedKeySpec publicKeySpec;
		try {
			publicKeySpec = new X509EncodedKeySpec(EncodingUtils.decode(key));
			return keyFactory.generatePublic(publicKeySpec);
		} catch (IOException e) {
			throw new InvalidKeyException(e);
		} catch (InvalidKeySpecException e) {
			throw new InvalidKeyException(e);
		}
	}
}
