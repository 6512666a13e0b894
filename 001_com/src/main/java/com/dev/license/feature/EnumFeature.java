package com.dev.license.feature;

import com.dev.license.Model.Feature;
import com.dev.license.Model.License;

/**
 * A feature whose licensed value is checked against a limit of the running system.
 */
public interface EnumFeature extends Feature {

  boolean isValid(License license, Object limit);
}
