/*
 * An AuthenticationException subtype that carries just a message.
 */
package com.dev.energy.server.exception;

public class UserUnabledException extends AuthenticationException {

	public UserUnabledException(String message) {
		super(message);
	}

}
