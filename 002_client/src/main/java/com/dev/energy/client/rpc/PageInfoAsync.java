/*
 * Callback interface receiving page information as a map of strings.
 */
package com.dev.energy.client.rpc;

import java.util.Map;

/**
 * 接收页面信息的接口
 * 
 *
 */
public interface PageInfoAsync {
	
	public void pageInfo(Map<String, String> pageInfo);
}
