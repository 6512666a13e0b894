/*
 * Holds the HttpSession for the current thread; a thread that never set one gets null.
 */
package com.dev.energy.server.web.security;

import javax.servlet.http.HttpSession;

public class SessionHolder {
	private static ThreadLocal<HttpSession> sessions=new ThreadLocal<HttpSession>();
	
	public static void setSession(HttpSession session){
		sessions.set(session);
	}
	
	public static HttpSession getSession(){
		return sessions.get();
	}
}
