/*
 * Named entity whose role and user sets start empty; getters return the live sets, setters replace
 * them, and nothing here keeps User.groups or Role.groups in step.
 */
package com.dev.energy.server.model.security;

import com.dev.energy.server.model.Entity;

import java.util.HashSet;
import java.util.Set;

/**
 * 用户组：组内的用户拥有组的所有角色
 */
public class Group extends Entity {

	private static final long serialVersionUID = 6964436593401985314L;

	private String name;

	private Set<Role> roles = new HashSet<Role>();

	private Set<User> users = new HashSet<User>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Set<Role> getRoles() {
		return roles;
	}

	public void setRoles(Set<Role> roles) {
		this.roles = roles;
	}

	public Set<User> getUsers() {
		return users;
	}

	public void setUsers(Set<User> users) {
		this.users = users;
	}
}
