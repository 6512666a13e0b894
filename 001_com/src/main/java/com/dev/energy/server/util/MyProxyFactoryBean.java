/*
 * Sets the proxy interfaces every time a target is set, to all interfaces of the target's class
 * and its superclasses.
 */
package com.dev.energy.server.util;

import org.springframework.aop.framework.ProxyFactoryBean;
import org.springframework.util.ClassUtils;

public class MyProxyFactoryBean extends ProxyFactoryBean {

	private static final long serialVersionUID = 6262414509750502461L;

	@Override
	public void setTarget(Object target) {
		Class[] classes=ClassUtils.getAllInterfacesForClass(target.getClass());
		setInterfaces(classes);
		super.setTarget(target);
	}

}
