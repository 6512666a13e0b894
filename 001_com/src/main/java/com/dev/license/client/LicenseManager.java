package com.dev.license.client;

import com.dev.license.InvalidLicenseException;
import com.dev.license.LicenseExpiredException;
import com.dev.license.MissingLicenseException;
import com.dev.license.Model.License;
import com.dev.license.feature.StringFeature;
import com.dev.license.util.LicenseConverser;
import com.dev.license.util.NetworkUtils;

import java.io.File;
import java.text.ParseException;

/**
 * Checks the installed licence file and writes the licence request of this machine (bean
 * "licenseManager").
 */
public class LicenseManager {

  /**
   * @param licenseFilePath
   *          the path of the installed licence file
   * @throws MissingLicenseException
   *           when no licence file is there
   * @throws InvalidLicenseException
   *           for any licence file: the product ships no vendor key, so no licence can be proven
   *           genuine
   */
  public void verifyLicense(String licenseFilePath) throws MissingLicenseException, InvalidLicenseException,
      LicenseExpiredException {
    if (licenseFilePath == null || !new File(licenseFilePath).isFile()) {
      throw new MissingLicenseException();
    }
    throw new InvalidLicenseException();
  }

  /**
   * @return the licence request: the features of this machine (its MAC address) as licence text
   */
  public String newLicense() {
    License license = new License();
    try {
      license.addFeature(StringFeature.MAC_ADDRESS, NetworkUtils.getMacAddress());
    } catch (ParseException e) {
      throw new InvalidLicenseException(e);
    }
    return LicenseConverser.fromLicense(license);
  }
}
