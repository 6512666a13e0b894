package com.dev.energy.server.config.ui.engine.workflow;

/**
 * A process of a PageProcess, named by its id.
 */
public class Process extends AbstractWorkflow {
}
