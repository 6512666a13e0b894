package com.dev.energy.server.action;

/**
 * Implementations return a String outcome for the given data object.
 */
public interface ProcessAction {

	/**
	 * take action on user's the data input
	 */
	public String processAction(Object data);

}
