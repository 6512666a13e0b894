/*
 * Finds the current User, preferring the security context's session and user over a per-thread
 * fallback.
 */
package com.dev.energy.server.web.security;

import com.dev.energy.server.model.security.User;
import com.dev.energy.server.security.acegi.holder.SecurityContextHolder;

public class UserHolder {
	static ThreadLocal<User> users = new ThreadLocal<User>();

	/**
	 * The order is the session's "userInSession" attribute, then SecurityContextHolder's current
	 * user, then the thread-local value, which alone is used when there is no current session.
	 */
	public static User getUser() {
		if (SecurityContextHolder.getCurrentSession() == null) {
			return users.get();
		}else{
			User user = (User) SecurityContextHolder.getCurrentSession()
					.getAttribute("userInSession");
			if (user == null)
				user = SecurityContextHolder.getCurrentUser();
			if (user == null) {
				return users.get();
			} else
				return user;
		}
	}

	public static void setUser(User user) {
		users.set(user);
	}

	public static String getReferenceModel() {
		User user = null;
		// Any exception from getUser is swallowed here, so this method returns null instead of
		// failing.
		try {
			user = getUser();
		} catch (Exception e) {

		}
		if (user != null && user instanceof User) {
			return user.getReferenceModel();
		} else {
			return null;
		}
	}

	public static String getLanguage() {
		// Unlike getReferenceModel, exceptions from getUser propagate to the caller.
		User user = getUser();
		if (user != null && user instanceof User) {
			return user.getLocale().getLanguage();
		} else {
			return null;
		}
	}
}
