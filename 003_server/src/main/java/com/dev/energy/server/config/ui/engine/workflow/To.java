package com.dev.energy.server.config.ui.engine.workflow;

/**
 * Transition to the node id of the given type (a WorkflowType); within a Decision, value is the
 * action result that selects it.
 */
public class To extends AbstractNodeType {
	protected String type;
	protected String value;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
