package com.dev.energy.server.config.ui.engine.workflow;

/**
 * Reference from a task node to another node by id; state tells whether that node is a state.
 */
public abstract class AbstractNodeType {
	protected String id;
	protected boolean state = false;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isState() {
		return state;
	}

	public void setState(boolean state) {
		this.state = state;
	}
}
