/*
 * Thin subclass that passes a role string to Acegi's GrantedAuthorityImpl and adds no behaviour of
 * its own.
 */
package com.dev.energy.server.security.acegi.model;

import net.sf.acegisecurity.GrantedAuthorityImpl;

/**
 * Acegi的权限，权限名为角色名（如Role.SUPERVISOR、Role.USER）
 */
public class RoleAdapter extends GrantedAuthorityImpl {

	private static final long serialVersionUID = -3284016523432839426L;

	public RoleAdapter(String role) {
		super(role);
	}
}
