package com.dev.energy.server.service;

/**
 * Provides a callback method signature for workflow actions.
 * 
 */
public interface WorkflowCallback {
    /**
     * Only the action name is passed in; the meaning of the returned object is left to each
     * implementation.
     */
    Object processAction(String actionName);
}
