/*
 * Builds a map from bean name to bean for every bean in the factory and its ancestors that is
 * assignable to the contributor class. Spring calls setBeanFactory before getObject, and getObject
 * depends on that factory.
 */
package com.dev.energy.server.spring.beans.factory;

import java.util.Map;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.beans.factory.BeanFactoryUtils;
import org.springframework.beans.factory.FactoryBean;
import org.springframework.beans.factory.ListableBeanFactory;

/**
 * FactoryBean that collects every bean of the contributor class into a map bean name → bean.
 */
public class ContributorMapFactoryBean implements FactoryBean, BeanFactoryAware {

	private final Class contributorClass;

	private ListableBeanFactory beanFactory;

	public ContributorMapFactoryBean(Class contributorClass) {
		this.contributorClass = contributorClass;
	}

	public Object getObject() throws Exception {
		// Ancestor factories are searched too; a local bean hides a parent bean of the same name.
		Map contributors = BeanFactoryUtils.beansOfTypeIncludingAncestors(beanFactory, contributorClass);
		return contributors;
	}

	public Class getObjectType() {
		return Map.class;
	}

	public boolean isSingleton() {
		// Because this is not a singleton, each lookup rebuilds the map.
		return false;
	}

	public void setBeanFactory(BeanFactory beanFactory) throws BeansException {
		// The cast throws if the factory is not a ListableBeanFactory.
		this.beanFactory = (ListableBeanFactory) beanFactory;
	}
}
