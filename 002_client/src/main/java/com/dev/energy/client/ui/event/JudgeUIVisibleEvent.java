package com.dev.energy.client.ui.event;

/**
 * the operation to judge a widget whether is visible by an expression(<code>evalExpression<code> row of PropertyBean ).
 */
public interface JudgeUIVisibleEvent {
	void judgeIsVisibleByExpression();
}
