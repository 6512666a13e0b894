/*
 * A source link used by forks and task nodes, adding nothing to its base.
 */
package com.dev.energy.server.config.ui.engine.workflow;

public class From extends AbstractNodeType {
	
}
