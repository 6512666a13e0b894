/*
 * Login account entity that also answers authorisation questions. isAdmin walks the roles of its
 * groups looking for the SUPERVISOR code. UserAdapter reads the password, the expiry dates and the
 * enabled and locked flags to answer Acegi. lock, unlock and disable only flip flags in memory, so
 * persisting the change is up to the caller.
 */
package com.dev.energy.server.model.security;

import com.dev.energy.server.model.Entity;
import com.dev.energy.server.model.IUser;
import com.dev.energy.server.model.welcomepage.WelcomePage;

import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * 登录用户。referenceModel 只在登录时设置，不保存
 */
public class User extends Entity implements IUser {

	private static final long serialVersionUID = 5457298346398431566L;

	private String loginName;

	private String name;

	/** SHA-1摘要的十六进制文字 */
	private String password;

	private String email;

	private Locale locale;

	/** 帐号的有效期，为null时永不过期 */
	private Date expiryDate;

	/** 密码的有效期，为null时永不过期 */
	private Date passwordExpiryDate;

	/**
	 * New accounts start enabled and unlocked; disable has no counterpart, so re-enabling goes
	 * through setEnabled.
	 */
	private boolean enabled = true;

	private boolean locked = false;

	/**
	 * The only source of roles that isAdmin checks; roles held directly through Role.users are not
	 * consulted.
	 */
	private Set<Group> groups = new HashSet<Group>();

	/** 个人的欢迎页面 */
	private WelcomePage firstPage;

	private String referenceModel;

	public boolean isNew() {
		// Both null and 0 mean unsaved, so a stored user must never be given the id 0.
		return getId() == null || getId().longValue() == 0;
	}

	/**
	 * 所在的某个用户组拥有超级管理员角色（代码为Role.SUPERVISOR）时为管理员
	 */
	public boolean isAdmin() {
		// Returns at the first matching role; a user with no groups, or with groups that have no
		// roles, is never admin.
		for (Group group : groups) {
			for (Role role : group.getRoles()) {
				// The constant is compared first, so a role with a null code is skipped without a
				// NullPointerException.
				if (Role.SUPERVISOR.equals(role.getCode())) {
					return true;
				}
			}
		}
		return false;
	}

	public void lock() {
		this.locked = true;
	}

	public void unlock() {
		this.locked = false;
	}

	public void disable() {
		this.enabled = false;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public Locale getLocale() {
		return locale;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	public Date getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(Date expiryDate) {
		this.expiryDate = expiryDate;
	}

	public Date getPasswordExpiryDate() {
		return passwordExpiryDate;
	}

	public void setPasswordExpiryDate(Date passwordExpiryDate) {
		this.passwordExpiryDate = passwordExpiryDate;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public Set<Group> getGroups() {
		return groups;
	}

	public void setGroups(Set<Group> groups) {
		this.groups = groups;
	}

	public WelcomePage getFirstPage() {
		return firstPage;
	}

	public void setFirstPage(WelcomePage firstPage) {
		this.firstPage = firstPage;
	}

	public String getReferenceModel() {
		return referenceModel;
	}

	public void setReferenceModel(String referenceModel) {
		this.referenceModel = referenceModel;
	}
}
