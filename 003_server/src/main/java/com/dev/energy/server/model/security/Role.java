/*
 * Entity with a code, a name and three mutable sets linking it to permissions, groups and users.
 * addUser and removeUser edit only this role's users set. Neither they nor setGroups touch the
 * other side of the link, so callers must keep both ends in step.
 */
package com.dev.energy.server.model.security;

import com.dev.energy.server.model.Entity;

import java.util.HashSet;
import java.util.Set;

/**
 * 角色：拥有页面权限和业务权限，通过用户组（groups）或直接（users）授予用户
 */
public class Role extends Entity {

	private static final long serialVersionUID = -2920224727637497196L;

	/** 超级管理员角色的代码（也是Acegi权限名） */
	public static final String SUPERVISOR = "ROLE_SUPERVISOR";

	/** 普通用户的Acegi权限名 */
	public static final String USER = "ROLE_USER";

	/**
	 * User.isAdmin matches this code against SUPERVISOR, so the code rather than the name grants
	 * administrator rights.
	 */
	private String code;

	private String name;

	private Set<Permission> permissions = new HashSet<Permission>();

	private Set<Group> groups = new HashSet<Group>();

	private Set<User> users = new HashSet<User>();

	public void addUser(User user) {
		this.users.add(user);
	}

	public void removeUser(User user) {
		this.users.remove(user);
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Set<Permission> getPermissions() {
		return permissions;
	}

	public void setPermissions(Set<Permission> permissions) {
		this.permissions = permissions;
	}

	public Set<Group> getGroups() {
		return groups;
	}

	public void setGroups(Set<Group> groups) {
		this.groups = groups;
	}

	public Set<User> getUsers() {
		return users;
	}

	public void setUsers(Set<User> users) {
		this.users = users;
	}
}
