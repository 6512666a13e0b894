package com.dev.energy.server.config.ui.engine.workflow;

/**
 * Condition of a task node.
 */
public class Condition {
}
