/*
 * A checked AuthenticationException subtype, built from a message alone.
 */
package com.dev.energy.server.exception;

public class UserExpiredException extends AuthenticationException {

	private static final long serialVersionUID = 8950499733332365736L;

	public UserExpiredException(String message) {
		super(message);
	}

}
