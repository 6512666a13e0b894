/*
 * Holds the string keys for values kept in the HTTP session: the user, the cached security filter,
 * the module type, the locale, the global parameter package alias and the module. It also holds
 * the localized message key.
 */
package com.dev.energy.server.util;

public interface Constant {
	
	/**
	 * session中存放的用户信息的键值
	 */
	public static final String USER_IN_SESSION = "userInSession";
	
	/**
	 * session中缓存securityFilter的键值
	 */
	public static final String SECURITY_FILTER_IN_SESSION = "securityFilterInSession";
	
	/**
	 * session中存放的模块名的键值
	 */
	public static final String MODELTYPE ="MODELTYPE";
	
	/**
	 * session中存放的地域的键值
	 */
	public static final String LOCALE = "LOCALE";
	
	/**
	 * 本地化消息的键值
	 */
	public static final String LOCALIZED_MESSAGE_KEY = "localizedMessageKey";
	
	/**
	 * session中存放的全局 基础信息 包别名 的键值
	 */
	public static final String GLOBAL_PARAM_PACKAGE = "globalParamPackage";
	
	/**
	 * session中存放的模块的键值
	 */
	public static final String MODULE = "module";
}
