package com.dev.license.feature;

import com.dev.license.Model.License;
import com.dev.license.util.NetworkUtils;

import java.text.ParseException;

/**
 * Text features.
 */
public enum StringFeature implements EnumFeature {
  /**
   * MAC address of the licensed machine
   */
  MAC_ADDRESS;

  public Object getValue(License license) {
    return license.getValue(this);
  }

  public String valueToString(Object value) {
    return (String) value;
  }

  public Object valueFromString(String value) {
    return value;
  }

  /**
   * @return whether the licensed value equals the limit
   */
  public boolean isValid(License license, Object limit) {
    Object value = getValue(license);
    return value != null && value.equals(limit);
  }

  /**
   * @return whether the licensed MAC address is one of this machine's (case is ignored)
   */
  public boolean isValidMac(License license) {
    String mac = (String) getValue(license);
    if (mac == null) {
      return false;
    }
    try {
      for (String machineMac : NetworkUtils.getMacs()) {
        if (machineMac.equalsIgnoreCase(mac)) {
          return true;
        }
      }
    } catch (ParseException e) {
      return false;
    }
    return false;
  }
}
