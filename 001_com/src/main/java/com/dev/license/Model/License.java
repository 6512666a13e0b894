/*
 * Holds feature values in insertion order, so getFeatures iterates features in the order they were
 * added. Adding the same feature again replaces its value but keeps its position.
 */
package com.dev.license.Model;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A licence: the value of each of its features.
 */
public class License {

  private final Map<Feature, Object> features = new LinkedHashMap<Feature, Object>();

  public Set<Feature> getFeatures() {
    return features.keySet();
  }

  public void addFeature(Feature feature, Object value) {
    features.put(feature, value);
  }

  public Object getValue(Feature feature) {
    return features.get(feature);
  }
}
