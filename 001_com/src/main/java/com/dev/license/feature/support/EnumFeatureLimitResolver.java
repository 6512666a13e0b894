/*
 * Checks each feature of a license during verification. The expiration date and MAC address
 * features have fixed checks. Every other feature is checked against the value from a matching
 * EnumFeatureLimit bean. Those beans are collected from the Spring bean factory once, in
 * afterPropertiesSet. That step needs the factory already stored by setBeanFactory, which Spring's
 * lifecycle calls first.
 */
package com.dev.license.feature.support;

import com.dev.license.InvalidLicenseException;
import com.dev.license.LicenseExpiredException;
import com.dev.license.MissingLicenseException;
import com.dev.license.Model.Feature;
import com.dev.license.Model.License;
import com.dev.license.feature.DateFeature;
import com.dev.license.feature.EnumFeature;
import com.dev.license.feature.StringFeature;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.beans.factory.BeanFactoryUtils;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.ListableBeanFactory;

public class EnumFeatureLimitResolver implements BeanFactoryAware,
		InitializingBean {

	/**
	 * Searched in list order. The first limit whose defaultEnumFeature equals the feature wins, so
	 * a later duplicate is never consulted.
	 */
	private List<EnumFeatureLimit> limits;

	private ListableBeanFactory lbf;

	public void verifyLicense(License license) throws MissingLicenseException,
			InvalidLicenseException, LicenseExpiredException {
		for (Feature feature : license.getFeatures()) {
			// Every Feature in the license is cast to EnumFeature, so any other kind throws
			// ClassCastException here.
			EnumFeature enumFeature = (EnumFeature) feature;
			if (DateFeature.EXPIRATION_DATE.equals(enumFeature)) {
				if (DateFeature.EXPIRATION_DATE.isExpired(license)) {
					throw new LicenseExpiredException();
				}
			} else if (StringFeature.MAC_ADDRESS.equals(enumFeature)) {
				if (!StringFeature.MAC_ADDRESS.isValidMac(license)) {
					throw new InvalidLicenseException();
				}
			} else {
				// A feature with no matching limit passes without a check.
				EnumFeatureLimit enumFeatureLimit = inValidEnumFeature(enumFeature);
				if (enumFeatureLimit != null
						&& !enumFeature.isValid(license, enumFeatureLimit
								.limitByFeature(enumFeature))) {
					throw new InvalidLicenseException();
				}
			}
		}
	}

	private EnumFeatureLimit inValidEnumFeature(EnumFeature enumFeature) {
		for (EnumFeatureLimit limit : limits) {
			// A limit whose defaultEnumFeature is null is skipped, never matched.
			if (limit.defaultEnumFeature() != null
					&& limit.defaultEnumFeature().equals(enumFeature)) {
				return limit;
			}
		}
		return null;
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		// Keeps any list set beforehand and appends the discovered beans to it. A second call
		// would add each bean again.
		if (limits == null) {
			limits = new ArrayList<EnumFeatureLimit>();
		}
		resolverFeatureLimit();
	}

	protected void resolverFeatureLimit() {
		// Searches this factory and its ancestors. The two false flags leave out non-singleton
		// beans and avoid eagerly initializing lazy beans or factory beans.
		String[] limitBeans = BeanFactoryUtils
				.beanNamesForTypeIncludingAncestors(lbf,
						EnumFeatureLimit.class, false, false);

		if (ArrayUtils.isEmpty(limitBeans)) {
			return;
		}

		for (String limitBean : limitBeans) {
			limits.add((EnumFeatureLimit) lbf.getBean(limitBean));
		}
	}

	@Override
	public void setBeanFactory(BeanFactory beanFactory) throws BeansException {
		// Throws ClassCastException if the container's factory is not a ListableBeanFactory.
		this.lbf = (ListableBeanFactory) beanFactory;
	}
}
