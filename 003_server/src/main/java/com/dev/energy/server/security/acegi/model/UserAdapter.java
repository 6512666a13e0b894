/*
 * Wraps a User for Acegi and answers every UserDetails query live from the wrapped object, so
 * changes to the user show up on the next call.
 */
package com.dev.energy.server.security.acegi.model;

import com.dev.energy.server.model.security.Role;
import com.dev.energy.server.model.security.User;

import java.util.Date;

import net.sf.acegisecurity.GrantedAuthority;
import net.sf.acegisecurity.UserDetails;

/**
 * 用户在Acegi中的表示：每个用户有Role.USER权限，管理员另有Role.SUPERVISOR权限
 */
public class UserAdapter implements UserDetails {

	private static final long serialVersionUID = 7263920126498418133L;

	private final User user;

	public UserAdapter(User user) {
		this.user = user;
	}

	public User getUser() {
		return user;
	}

	public GrantedAuthority[] getAuthorities() {
		// Recomputed on each call from the user's current groups, so group changes take effect
		// without rebuilding the adapter.
		if (user.isAdmin()) {
			return new GrantedAuthority[] { new RoleAdapter(Role.USER), new RoleAdapter(Role.SUPERVISOR) };
		}
		return new GrantedAuthority[] { new RoleAdapter(Role.USER) };
	}

	public String getPassword() {
		return user.getPassword();
	}

	public String getUsername() {
		return user.getLoginName();
	}

	public boolean isAccountNonExpired() {
		// A null date never expires, and a date equal to now still passes because only strictly
		// earlier dates count; the password date below follows the same rule.
		return user.getExpiryDate() == null || !user.getExpiryDate().before(new Date());
	}

	public boolean isAccountNonLocked() {
		return !user.isLocked();
	}

	public boolean isCredentialsNonExpired() {
		return user.getPasswordExpiryDate() == null || !user.getPasswordExpiryDate().before(new Date());
	}

	public boolean isEnabled() {
		return user.isEnabled();
	}
}
