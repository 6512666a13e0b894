/*
 * A ConfigException subtype. It is built with a message or with none.
 */
package com.dev.energy.server.exception;

public class ListConfigException extends ConfigException {
	
	private static final long serialVersionUID = 2445401171390395345L;

	public ListConfigException(String message) {
		super(message);
	}
	
	public ListConfigException() {
		super();
	}
}
