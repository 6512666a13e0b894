package com.dev.energy.server.config.ui.engine.workflow;

import com.dev.energy.server.service.WorkflowCallback;

/**
 * Base of the workflow nodes, identified by id within their workflow.
 */
public abstract class AbstractWorkflow {
	protected String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * The value the workflow control property takes when this node is reached: by default the
	 * node's own id.
	 */
	public String getValue(Workflow workflow, WorkflowCallback callback) {
		return id;
	}
}
