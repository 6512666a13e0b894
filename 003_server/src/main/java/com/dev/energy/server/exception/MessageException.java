/*
 * Keeps the mistake text both as the exception message and in its own field, returned unchanged by
 * getMistake.
 */
package com.dev.energy.server.exception;

/**
 * 业务消息异常，mistake 为放在本地化消息之前的出错内容
 */
public class MessageException extends RuntimeException {

	private static final long serialVersionUID = 4360384741196430187L;

	private String mistake;

	public MessageException(String mistake) {
		super(mistake);
		this.mistake = mistake;
	}

	public String getMistake() {
		return mistake;
	}
}
