package com.dev.energy.server.config.ediserver;

/**
 * one task (handler) to run for a message type, as defined by a task element's type attribute
 */
public class Task {

	private final String type;

	public Task(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return type;
	}
}
