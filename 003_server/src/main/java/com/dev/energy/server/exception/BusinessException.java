/*
 * An unchecked exception that also hands its message to LocalizedMessage as it is built. With the
 * first constructor it hands over the variables too, so merely building one records them, even if
 * it is never thrown.
 */
package com.dev.energy.server.exception;

import com.dev.energy.server.util.LocalizedMessage;

public class BusinessException extends RuntimeException {
	private static final long serialVersionUID = 3160241586346324994L;

	public BusinessException(final String message, final String[]strings){
		super(message);
		LocalizedMessage.addMessage(message);
		LocalizedMessage.addMessageVars(strings);

	}
	public BusinessException(final String message){
		super(message);
		LocalizedMessage.addMessage(message);
	}

}
