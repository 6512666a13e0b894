/*
 * Keeps a shared map from each user to their SecurityFilter, plus a separate per-thread current
 * filter that callers set and read.
 */
package com.dev.energy.server.util;

import com.dev.energy.server.model.security.User;
import com.dev.energy.server.service.security.SecurityFilter;

import java.util.HashMap;
import java.util.Map;

public class SecurityFilterUtils {
	/**
	 * Keys compare by User's equals and hashCode. Adding a second filter for an equal user
	 * replaces the first.
	 */
	private static Map<User, SecurityFilter> securityFilters = new HashMap<User, SecurityFilter>();
	private static ThreadLocal<SecurityFilter> currentSecurityFilter = new ThreadLocal<SecurityFilter>();

	public static void addSecurityFilter(SecurityFilter sf) {
		// Reads and writes lock on the map itself because HashMap is not synchronized.
		synchronized (securityFilters) {
			securityFilters.put(sf.getUser(), sf);
		}
	}

	public static SecurityFilter getSecurityFilter(User user) {
		synchronized (securityFilters) {
			return securityFilters.get(user);
		}
	}

	public static void setSecurityFilter(SecurityFilter csf) {
		currentSecurityFilter.set(csf);
	}

	public static SecurityFilter getCurrentSecurityFilter() {
		return currentSecurityFilter.get();
	}

}
