/*
 * An unchecked EnergyServerRuntimeException subtype that takes only a message.
 */
package com.dev.energy.server.exception;

/**
 * 参照类型没有定义时抛出的异常
 */
public class ReferenceModelNullException extends EnergyServerRuntimeException {

	private static final long serialVersionUID = -318154770875589045L;

	public ReferenceModelNullException(String message) {
		super(message);
	}
}
