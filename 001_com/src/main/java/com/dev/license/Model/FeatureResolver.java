package com.dev.license.Model;

/**
 * Finds the feature for a key of the licence text.
 */
public interface FeatureResolver {

  Feature resolver(String propertyName);
}
