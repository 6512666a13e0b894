/*
 * An unchecked exception that takes either a message or none.
 */
package com.dev.energy.server.dao;

public class QueryException extends RuntimeException {
	private static final long serialVersionUID = -3613143027345414799L;

	public QueryException(String message) {
		super(message);
	}
	
	public QueryException() {
		super();
	}
}
