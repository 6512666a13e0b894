package com.dev.license;

/**
 * The licence's expiration date has passed.
 */
public class LicenseExpiredException extends RuntimeException {

  private static final long serialVersionUID = -4529416185372317785L;

  public LicenseExpiredException() {
    super();
  }
}
