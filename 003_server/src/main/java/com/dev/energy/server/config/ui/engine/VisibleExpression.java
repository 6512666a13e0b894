package com.dev.energy.server.config.ui.engine;

/**
 * Client expression that decides whether a component is shown (body of visibleExpression).
 */
public class VisibleExpression extends AbstractAppendInfo {
	protected String expression;

	public String getExpression() {
		return expression;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}
}
