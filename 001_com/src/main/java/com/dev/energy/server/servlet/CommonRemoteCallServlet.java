/*
 * Serves GWT remote calls by handing each one to a named Spring bean and method, and returning the
 * resulting map. init must run before execute, because it stores the web application context that
 * execute reads. Bean lookup, invocation and error mapping all happen in MethodUtils.execute.
 */
package com.dev.energy.server.servlet;

import com.dev.energy.client.rpc.CommonRemoteCall;
import com.dev.energy.server.util.MethodUtils;
import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class CommonRemoteCallServlet extends RemoteServiceServlet implements CommonRemoteCall{
	private static final long serialVersionUID = 5109732432886216776L;
	protected final Log logger = LogFactory.getLog(getClass());
	/**
	 * Static, so every instance of this servlet shares whichever context the latest init stored.
	 */
	protected static ApplicationContext ac = null;
	
	public void init(ServletConfig sc) throws ServletException {
		super.init(sc);
		ac = WebApplicationContextUtils.getRequiredWebApplicationContext(sc.getServletContext());
	}

	public Map execute(String actionName, String methodName, Map params) {
		Map result = MethodUtils.execute(ac, getThreadLocalRequest(), getThreadLocalResponse(), actionName, methodName, params);
		// Logged only after the call returns; params must not be null, since toString is called on
		// it here.
		String msg = actionName+"."+methodName+"{"+params.toString()+"}";
		logger.debug(msg);
		return result;
	}

}
