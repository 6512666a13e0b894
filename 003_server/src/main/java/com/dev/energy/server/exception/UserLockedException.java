/*
 * Another AuthenticationException subtype that takes only a message.
 */
package com.dev.energy.server.exception;

public class UserLockedException extends AuthenticationException {
	public UserLockedException(String message) {
		super(message);
	}
}
