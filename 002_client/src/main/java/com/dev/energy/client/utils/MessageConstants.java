/*
 * String status codes error, success and obstruct, on an interface marked serializable for GWT
 * RPC.
 */
package com.dev.energy.client.utils;

import com.google.gwt.user.client.rpc.IsSerializable;

public interface MessageConstants extends IsSerializable {
	public static final String ERROR = "error";
	public static final String SUCCESS = "success";
	public static final String OBSTRUCT = "obstruct";
}
