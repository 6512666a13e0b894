/*
 * Extends EnergyServerRuntimeException, so handlers of that type also catch it; each constructor
 * passes its message, if any, upward.
 */
package com.dev.energy.server.exception;

/**
 * 配置错误（页面、按钮映射等XML配置不正确）时抛出的异常
 */
public class ConfigException extends EnergyServerRuntimeException {

	private static final long serialVersionUID = -2602311418468125791L;

	public ConfigException(String message) {
		super(message);
	}

	public ConfigException() {
		super();
	}
}
