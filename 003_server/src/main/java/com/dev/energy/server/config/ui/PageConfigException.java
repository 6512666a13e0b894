/*
 * Unchecked exception that carries an optional message.
 */
package com.dev.energy.server.config.ui;

public class PageConfigException extends RuntimeException{
	private static final long serialVersionUID = 4903688017860113199L;

	public PageConfigException(String message) {
		super(message);
	}

	public PageConfigException() {
	}
	
}
