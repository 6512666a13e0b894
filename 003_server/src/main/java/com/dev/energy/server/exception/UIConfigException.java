/*
 * An unchecked EnergyServerRuntimeException subtype, with a message or without one.
 */
package com.dev.energy.server.exception;

public class UIConfigException extends EnergyServerRuntimeException {

	private static final long serialVersionUID = 2459660683839009972L;

	public UIConfigException(String message) {
		super(message);
	}
	
	public UIConfigException() {		
		super();
	}
}
