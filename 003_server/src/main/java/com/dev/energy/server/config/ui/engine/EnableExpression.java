package com.dev.energy.server.config.ui.engine;

/**
 * Client expression that decides whether a button is enabled (body of enableExpression).
 */
public class EnableExpression extends AbstractAppendInfo {
	protected String expression;

	public String getExpression() {
		return expression;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}
}
