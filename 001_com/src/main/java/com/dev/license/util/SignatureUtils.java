/*
 * Signs text with an RSA private key using SHA-1 and checks such signatures with the matching
 * public key. Signatures travel as Base64 text.
 */
package com.dev.license.util;

import com.dev.license.InvalidLicenseException;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;

public abstract class SignatureUtils {
  private static final String SIGNATURE_ALGORITHM = "SHA1WithRSA";

  public static String sign(PrivateKey privateKey, String string) {
    try {
      Signature signer = Signature.getInstance(SIGNATURE_ALGORITHM);
      signer.initSign(privateKey);
      // getBytes uses the platform default charset. Signer and verifier must share that charset
      // for non-ASCII text to verify.
      signer.update(string.getBytes());
      return EncodingUtils.encode(signer.sign());
    } catch (java.security.InvalidKeyException e) {
      throw new InvalidKeyException(e);
    } catch (SignatureException e) {
      throw new InvalidLicenseException(e);
    } catch (NoSuchAlgorithmException e) {
      throw new InvalidLicenseException(e);
    }
  }

  public static boolean verify(PublicKey publicKey, String signature, String string) {
    try {
      Signature signer = Signature.getInstance(SIGNATURE_ALGORITHM);
      signer.initVerify(publicKey);
      signer.update(string.getBytes());
      // Returns false for a well-formed signature that does not match. Malformed Base64 in the
      // signature throws InvalidLicenseException instead.
      return signer.verify(EncodingUtils.decode(signature));
    } catch (java.security.InvalidKeyException e) {
      throw new InvalidKeyException(e);
    } catch (SignatureException e) {
      throw new InvalidLicenseException(e);
    } catch (NoSuchAlgorithmException e) {
      throw new InvalidLicenseException(e);
    } catch (IOException e) {
      throw new InvalidLicenseException(e);
    }
  }
}
