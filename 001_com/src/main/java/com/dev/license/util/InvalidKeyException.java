/*
 * Unchecked exception these utilities throw for keys that cannot be used, wrapping the underlying
 * cause.
 */
package com.dev.license.util;

public class InvalidKeyException extends RuntimeException {

  private static final long serialVersionUID = -2815045354112573434L;

  public InvalidKeyException(Throwable cause) {
    super(cause);
  }

  public InvalidKeyException() {
    super();
  }
}
