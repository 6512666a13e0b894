/*
 * Unchecked base for setup errors pairing the failing config key with a message key.
 */
package com.dev.energy.server.exception.base;

/**
 * 初始化配置时的异常基类，key 标明出错的配置项，message 为本地化消息的键
 */
public class BaseInitException extends RuntimeException {

	private static final long serialVersionUID = 1825063426640402613L;

	/**
	 * Empty rather than null, so the no-argument constructor yields an empty key.
	 */
	private String key = "";

	public BaseInitException() {
		super();
	}

	public BaseInitException(String key, String message) {
		super(message);
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
