/*
 * A checked AuthenticationException subtype that carries only a message.
 */
package com.dev.energy.server.exception;

public class BadPasswordException extends AuthenticationException {
	private static final long serialVersionUID = 8939614797549966687L;
	public BadPasswordException(String message) {
		super(message);
	}
}
