/*
 * Logs session lifecycle events to standard output and captures the Spring application context at
 * startup. sessionCreated prints the creation time, the maximum inactive interval and the id.
 * sessionDestroyed prints the id, plus the login name when LoginServlet stored a user.
 * contextInitialized stores the web application context through setContext, and startup fails if
 * no context is registered, because getRequiredWebApplicationContext throws IllegalStateException.
 */
package com.dev.energy.server.servlet;

import com.dev.energy.server.model.security.User;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class SessionListener implements HttpSessionListener,
		ServletContextListener {

	private static final Log log = LogFactory.getLog(SessionListener.class);
	private ApplicationContext context;

	public void sessionCreated(HttpSessionEvent evnt) {
		
		System.out.println("+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
		System.out.println("++++++CreateSession:"+evnt.getSession().getCreationTime()+"+++++++");
		System.out.println("++++++MaxInactiveInterval:"+evnt.getSession().getMaxInactiveInterval()+"+++++++");
		System.out.println("++++++Session create:"+evnt.getSession().getId()+"++++++++");
		System.out.println("+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
	}

	public void sessionDestroyed(HttpSessionEvent evnt) {
		
		System.out.println("*******************************************************************************");
		// Null for sessions that never completed a login.
		User user = (User)evnt.getSession().getAttribute(LoginServlet.SESSION_USER);
		if(user != null){
			// The last accessed time marks the last request, not the moment the session is
			// invalidated.
			System.out.println("******CreateTime:"+evnt.getSession().getCreationTime()+" And DestroyedTime:"+evnt.getSession().getLastAccessedTime()+"********");
			System.out.println("******Destroy User :"+user.getLoginName()+"********");
		}
		System.out.println("******Session destroy:"+evnt.getSession().getId()+"********");
		
		System.out.println("+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
	}

	public void contextDestroyed(ServletContextEvent event) {
	}

	public void contextInitialized(ServletContextEvent event) {
		setContext(WebApplicationContextUtils
				.getRequiredWebApplicationContext(event.getServletContext()));
		
	}

	/**
	 * Package-private, so code in this package can set the context directly instead of going
	 * through contextInitialized.
	 */
	void setContext(ApplicationContext context) {
		this.context = context;
		log.debug("Using context: " + context);
	}

}
