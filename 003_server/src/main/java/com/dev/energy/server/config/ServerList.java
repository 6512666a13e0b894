package com.dev.energy.server.config;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds a map of configured servers; the constructor keeps its own copy
 * of the given map.
 */
public class ServerList {
	protected Map serverList;
	
	/**
	 * 构造函数
	 */
	public ServerList(Map map) {
		// Copied, so later changes to the caller's map don't show here; a null map throws.
		this.serverList = new HashMap(map);
	}

	public Map getServerList() {
		return serverList;
	}

	public void setServerList(Map serverList) {
		this.serverList = serverList;
	}
}
