/*
 * Turns the parent factory's map into an array of its values sorted by natural order, so every
 * value must be Comparable.
 */
package com.dev.energy.server.spring.beans.factory;

import java.util.Arrays;
import java.util.Map;

public class ContributorsFactoryBean extends ContributorMapFactoryBean {

	public ContributorsFactoryBean(Class contributorClass) {
		super(contributorClass);
	}

	public Object getObject() throws Exception {
		Object[] objects=((Map)super.getObject()).values().toArray();
		Arrays.sort(objects);
		return objects;
	}

}
