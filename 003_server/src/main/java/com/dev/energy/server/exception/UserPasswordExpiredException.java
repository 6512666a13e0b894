/*
 * A checked AuthenticationException subtype. Its single constructor takes a message.
 */
package com.dev.energy.server.exception;

public class UserPasswordExpiredException extends AuthenticationException {

	private static final long serialVersionUID = -7558856266240445192L;

	public UserPasswordExpiredException(String message) {
		super(message);
	}

}
