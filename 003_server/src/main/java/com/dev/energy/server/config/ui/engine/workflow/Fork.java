/*
 * Holds a fork node's state name and its single From source as plain settable properties.
 */
package com.dev.energy.server.config.ui.engine.workflow;

public class Fork extends AbstractWorkflow {
	protected String state ;
	protected From from ;
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public From getFrom() {
		return from;
	}
	public void setFrom(From from) {
		this.from = from;
	}
}
