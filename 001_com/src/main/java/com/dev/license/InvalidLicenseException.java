package com.dev.license;

/**
 * The licence cannot be read, is not genuine, or does not fit this system.
 */
public class InvalidLicenseException extends RuntimeException {

  private static final long serialVersionUID = 2176525830447166183L;

  public InvalidLicenseException() {
    super();
  }

  public InvalidLicenseException(Throwable cause) {
    super(cause);
  }
}
