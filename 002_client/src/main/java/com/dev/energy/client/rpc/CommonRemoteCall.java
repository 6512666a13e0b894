package com.dev.energy.client.rpc;

import com.google.gwt.user.client.rpc.RemoteService;

import java.util.Map;

/**
 * Generic server call: runs methodName(Map) on the server action bean actionName and returns the
 * Map it answers.
 */
public interface CommonRemoteCall extends RemoteService {
	Map execute(String actionName, String methodName, Map params);
}
