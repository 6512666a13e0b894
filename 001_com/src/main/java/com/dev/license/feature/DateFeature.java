package com.dev.license.feature;

import com.dev.license.InvalidLicenseException;
import com.dev.license.Model.License;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.time.DateUtils;

/**
 * Date features, written as yyyy-MM-dd.
 */
public enum DateFeature implements EnumFeature {
  /**
   * last day on which the licence is valid
   */
  EXPIRATION_DATE;

  private static final String PATTERN = "yyyy-MM-dd";

  public Object getValue(License license) {
    return license.getValue(this);
  }

  public String valueToString(Object value) {
    return new SimpleDateFormat(PATTERN).format((Date) value);
  }

  public Object valueFromString(String value) {
    try {
      return new SimpleDateFormat(PATTERN).parse(value);
    } catch (ParseException e) {
      throw new InvalidLicenseException(e);
    }
  }

  /**
   * @return whether the limit (a Date) falls on or before the licensed day
   */
  public boolean isValid(License license, Object limit) {
    Date date = (Date) getValue(license);
    return date != null && DateUtils.addDays(date, 1).after((Date) limit);
  }

  /**
   * @return whether the licensed day is over
   */
  public boolean isExpired(License license) {
    return !isValid(license, new Date());
  }
}
