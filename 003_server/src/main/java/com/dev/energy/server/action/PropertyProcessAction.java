package com.dev.energy.server.action;

import org.springframework.beans.BeanWrapperImpl;

/**
 * Decision action of a workflow: the outcome is the string form of the entity's property named by
 * property (e.g. "locked" gives "true" or "false"), matched against the values of the decision's
 * to elements.
 */
public class PropertyProcessAction implements ProcessAction {
	protected String property;

	public String processAction(Object data) {
		return String.valueOf(new BeanWrapperImpl(data).getPropertyValue(property));
	}

	public void setProperty(String property) {
		this.property = property;
	}
}
