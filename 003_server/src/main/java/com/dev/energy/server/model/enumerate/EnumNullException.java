/*
 * Unchecked exception that carries only a message, so callers need not declare it.
 */
package com.dev.energy.server.model.enumerate;

/**
 * 枚举值为null时抛出
 */
public class EnumNullException extends RuntimeException {

	private static final long serialVersionUID = 6218469430957447281L;

	public EnumNullException(String message) {
		super(message);
	}
}
