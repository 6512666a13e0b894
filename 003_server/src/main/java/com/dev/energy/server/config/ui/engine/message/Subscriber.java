package com.dev.energy.server.config.ui.engine.message;

/**
 * Subscriber of a workflow message: action is "beanName.methodName", called with the entity.
 */
public class Subscriber {
	protected String action;

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}
}
