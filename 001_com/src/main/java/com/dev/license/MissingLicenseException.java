package com.dev.license;

/**
 * No licence file is installed.
 */
public class MissingLicenseException extends RuntimeException {

  private static final long serialVersionUID = 7416627463154300532L;

  public MissingLicenseException() {
    super();
  }
}
