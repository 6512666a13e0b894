/*
 * Unchecked, so it propagates without throws clauses; only the message is carried.
 */
package com.dev.energy.server.exception;

/**
 * 导入时布尔值无法解析
 */
public class BooleanParseException extends RuntimeException {

	private static final long serialVersionUID = -4795204893470925411L;

	public BooleanParseException(String message) {
		super(message);
	}
}
