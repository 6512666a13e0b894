/*
 * Contract for an action: a caller hands it the servlet request, response and Spring application
 * context, then calls executeState for a String result.
 */
package com.dev.energy.server.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.context.ApplicationContext;

public interface IAction {

	public String executeState();

	public void setRequest(HttpServletRequest request);

	public void setResponse(HttpServletResponse response);

	public void setAc(ApplicationContext ac);

}
