/*
 * Single-method contract; implementations return whatever object the client should display.
 */
package com.dev.energy.server.service.bean;

/**
 * 由全局参数clientUserInfo/clientOtherInfo的bean属性指定的Spring bean，
 * 提供客户端显示的信息（返回值须可被GWT序列化）
 */
public interface ClientDisplayInfo {

	Object getAllDisplayInfo();
}
