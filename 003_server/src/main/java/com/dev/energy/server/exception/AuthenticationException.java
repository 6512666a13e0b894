/*
 * The checked base that the document's six user and password failure exceptions extend.
 */
package com.dev.energy.server.exception;

public class AuthenticationException extends Exception{

	private static final long serialVersionUID = 6949152499410104556L;
	
	public AuthenticationException(String message) {
		super(message);
	}
}
