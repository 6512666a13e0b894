/*
 * Turns a License into text and back. Each feature becomes a Properties entry keyed by its name,
 * the Properties are stored in their standard text form, and those bytes are Base64-encoded.
 * Reading runs the same steps in reverse. A FeatureResolver maps each property name back to a
 * Feature, which then parses its own value.
 */
package com.dev.license.util;

import com.dev.license.InvalidLicenseException;
import com.dev.license.Model.Feature;
import com.dev.license.Model.FeatureResolver;
import com.dev.license.Model.License;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

public abstract class LicenseConverser {

  public static String fromLicense(License license) {
    return fromProperties(toProperties(license));
  }

  public static String fromProperties(Properties properties) {
    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
    try {
      // Even with a null comment, store writes a timestamp comment line. So the same license
      // encoded at different times gives different text.
      properties.store(outputStream, null);
    } catch (IOException e) {
      throw new InvalidLicenseException(e);
    }

    return EncodingUtils.encode(outputStream.toByteArray());
  }

  private static Properties toProperties(License license) {
    Properties properties = new Properties();
    for (Feature feature : license.getFeatures()) {
      // Each value goes through the feature's own valueToString, so that feature's valueFromString
      // must accept this form on the way back.
      properties.setProperty(feature.name(), feature.valueToString(feature
          .getValue(license)));
    }
    return properties;
  }

  public static Properties toProperties(String string) {
    Properties properties = new Properties();
    try {
      byte[] result = null;
      try {
    	  // Malformed Base64 and unreadable properties content both become
    	  // InvalidLicenseException.
    	  result = EncodingUtils.decode(string);
      } catch (IOException e) {
        throw new InvalidLicenseException(e);
      }

      properties.load(new ByteArrayInputStream(result));
    } catch (IOException e) {
      throw new InvalidLicenseException(e);
    }

    return properties;
  }

  public static License toLicense(String string, FeatureResolver featureResolver) {
    return fromProperties(toProperties(string), featureResolver);
  }

  private static License fromProperties(Properties properties, FeatureResolver featureResolver) {
    License license = new License();
    // Properties keeps no insertion order, so features are added to the license in no set order.
    Enumeration propertyNames = properties.propertyNames();
    while (propertyNames.hasMoreElements()) {
      String propertyName = (String) propertyNames.nextElement();
      // The resolver must return a Feature for every name. A null would throw NullPointerException
      // on the next line.
      Feature feature = featureResolver.resolver(propertyName);
      license.addFeature(feature, feature.valueFromString(properties
          .getProperty(propertyName)));
    }

    return license;
  }
}
