/*
 * The unchecked base for ReferenceModelNullException and UIConfigException. It takes no argument,
 * a message or a cause.
 */
package com.dev.energy.server.exception;

public class EnergyServerRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 8453657248967378040L;

	public EnergyServerRuntimeException() {
		super();
	}

	public EnergyServerRuntimeException(String message) {
		super(message);
	}

	public EnergyServerRuntimeException(Throwable cause) {
		super(cause);
	} 
}
