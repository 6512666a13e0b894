/*
 * An unchecked exception that, unlike BusinessException, records nothing in LocalizedMessage.
 */
package com.dev.energy.server.exception;

public class OriginalBusinessException extends RuntimeException {

	public OriginalBusinessException(final String mess){
		super(mess);
	}

}
