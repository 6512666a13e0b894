/*
 * Static per-thread holder for the request's HttpSession and a fallback User. Callers bind the
 * session with addSecurityContext and later call clearSession or clearAllSession, since values
 * otherwise stay on the thread. Being InheritableThreadLocal, threads started from a bound thread
 * begin with the same session and user.
 */
package com.dev.energy.server.security.acegi.holder;

import com.dev.energy.server.model.security.User;
import com.dev.energy.server.security.acegi.context.SecurityContext;

import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Keeps the current HttpSession and User bound to the thread.
 * The current user is taken from the session attribute "userInSession"
 * and falls back to the thread-bound user.
 */
public class SecurityContextHolder {

    protected final static Log logger = LogFactory.getLog(SecurityContextHolder.class);
    private static ThreadLocal<HttpSession> sessions = new InheritableThreadLocal<HttpSession>();
    private static ThreadLocal<User> currentUser = new InheritableThreadLocal<User>();

    public static void addSecurityContext(User user, SecurityContext securityContext) {
    }

    public static void addSecurityContext(HttpSession session) {
        if (logger.isDebugEnabled()) {
            logger.debug("Request's currentThread is " + Thread.currentThread().toString());
        }
        sessions.set(session);
    }

    /**
     * Clears only the fallback user; a bound session's attribute still supplies getCurrentUser.
     */
    public static void clearCurrentUser() {
        currentUser.set(null);
    }

    public static void clearSession() {
        if (logger.isDebugEnabled()) {
            logger.debug("CurrentThread [" + Thread.currentThread().toString() + "] is removed!");
        }
        sessions.set(null);
        currentUser.set(null);
    }

    public static User getCurrentUser() {
        HttpSession session = sessions.get();
        // Example: the session attribute holds user A and setCurrentUser(B) was called, so A is
        // returned; B shows only when no session is bound or the attribute is missing.
        User user = session == null ? null : (User) session.getAttribute("userInSession");
        if (user == null) {
            user = currentUser.get();
        }
        return user;
    }

    public static void setCurrentUser(User user) {
        currentUser.set(user);
    }

    public static void clearAllSession() {
        sessions.set(null);
        currentUser.set(null);
    }

    public static HttpSession getCurrentSession() {
        return sessions.get();
    }
}
