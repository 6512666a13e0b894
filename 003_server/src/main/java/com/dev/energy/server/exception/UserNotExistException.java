/*
 * A checked AuthenticationException subtype whose only content is its message.
 */
package com.dev.energy.server.exception;

public class UserNotExistException extends AuthenticationException {
	private static final long serialVersionUID = -6668799506765246926L;

	public UserNotExistException(String message) {
		super(message);
	}
}
