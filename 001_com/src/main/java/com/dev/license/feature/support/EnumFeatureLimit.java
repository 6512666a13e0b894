/*
 * Supplies a limit value for a license feature and names the feature it covers.
 */
package com.dev.license.feature.support;

import com.dev.license.feature.EnumFeature;

public interface EnumFeatureLimit<T> {

	T limitByFeature(EnumFeature feature);

	EnumFeature defaultEnumFeature();
}
