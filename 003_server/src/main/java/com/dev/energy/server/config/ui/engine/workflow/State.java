/*
 * A state node that evaluates to its own id without consulting the workflow or the callback.
 */
package com.dev.energy.server.config.ui.engine.workflow;

import com.dev.energy.server.service.WorkflowCallback;

public class State extends AbstractWorkflow{
	
	@Override
	public String getValue(final Workflow workflow , WorkflowCallback callback ) {
		return this.id ;
	}
}
