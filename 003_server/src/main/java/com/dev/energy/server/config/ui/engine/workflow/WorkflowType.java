/*
 * String tags naming node kinds; getAbstractWorkflow compares its type argument against them to
 * choose a lookup.
 */
package com.dev.energy.server.config.ui.engine.workflow;

public interface WorkflowType {
	public static final String STATE = "state";
	public static final String DECISION = "decision";
	public static final String FORK = "fork";
	public static final String TASK = "task";
}
