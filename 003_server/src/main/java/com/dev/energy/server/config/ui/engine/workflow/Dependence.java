/*
 * A workflow node with no behaviour beyond what it inherits.
 */
package com.dev.energy.server.config.ui.engine.workflow;

public class Dependence extends AbstractWorkflow {

	

}
