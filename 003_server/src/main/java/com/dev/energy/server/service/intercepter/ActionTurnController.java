/*
 * Hook that decides from the call parameters whether to divert an action call, and then produces
 * the diverted result.
 */
package com.dev.energy.server.service.intercepter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface ActionTurnController<T> {
	public Boolean isTurn(Object params[]);
	
	public T turnExcute(Object params[],HttpServletRequest request, HttpServletResponse response,String actionName,String methodName);
}
