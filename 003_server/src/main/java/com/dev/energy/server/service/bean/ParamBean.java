/*
 * Two getters let one bean supply different values to the server and the client.
 */
package com.dev.energy.server.service.bean;

/**
 * 类型为bean的全局参数所指向的Spring bean，分别提供服务端和客户端使用的参数值
 */
public interface ParamBean {

	Object getServerGlobalParamValue();

	Object getClientGlobalParamValue();
}
