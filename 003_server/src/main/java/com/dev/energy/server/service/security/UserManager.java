/*
 * Declares the user service: lookup by name, login, saving, admin and role checks, building a
 * user's SecurityFilter, group and role membership, locking, unlocking and disabling users,
 * password change, the default welcome page and reading the user name from a session map. The
 * interface-level read-write @Transactional is the default; method-level plain @Transactional
 * keeps that read-write setting.
 */
package com.dev.energy.server.service.security;

import com.dev.energy.client.model.WelcomePage;
import com.dev.energy.server.exception.AuthenticationException;
import com.dev.energy.server.model.security.User;
import com.dev.energy.server.service.BaseManager;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.springframework.transaction.annotation.Transactional;

/**
 * 用户管理器接口
 */
@Transactional(readOnly = false)
public interface UserManager extends BaseManager {
	public abstract User retrieve(String userName);

	/**
	 * 登陆时调用方法 返回得是一个完整的用户对象 包括用户的权限菜单信息。
	 * 
	 * @param username
	 * @param password
	 * @return
	 * @throws AuthenticationException
	 */
	public abstract User authenticateUser(String username, String password)
			throws AuthenticationException;

	@Transactional
	public abstract void saveUser(User user, Locale locale);

	public abstract boolean isAdmin(User user);
	
	/**
	 * 用来生成当前用户的权限信息[包括页面权限+业务权限]
	 * @param user
	 * @param referenceModel
	 * @param locale
	 * @return
	 */
	@Transactional
	public abstract SecurityFilter getSecurityFilter(User user,
			String referenceModel, String locale);

	@Transactional
	public boolean isCheckRole();
	
	/**
	 * 得到当前用户拥有SSH权限的用户列表
	 * @param user
	 * @return {userName1 , userName2 , .... }
	 */
	public abstract Set<String> getTelnetSecurity(final User user);

	/**
	 * Both take the group's id first and the user ids second.
	 */
	@Transactional
	public void addGroupUsers(Long rid, List<Long> ids);

	@Transactional
	public void cancelGroupUsers(Long rid, List<Long> ids);

	/**
	 * deleteRoles and addRoles both take the user's id first and the role ids second.
	 */
	@Transactional(readOnly = false)
	public void deleteRoles(final Long id, List<Long> ids);

	@Transactional
	void addRoles(final Long id, List<Long> ids);
	
	/**
	 * Lock, unlock and disable all work on a batch of user ids.
	 */
	@Transactional
	public void lockUsers(final List<Long> ids);

	@Transactional
	public void unlockUsers(final List<Long> ids);

	@Transactional
	public void disableUsers(List<Long> ids);
	/**
	 * @param userName
	 * @param orginPassword
	 * @param newPassword
	 */
	@Transactional
	public void modifyPassword(String userName, String orginPassword, String newPassword);

	/**
	 * 得到默认的用户登陆后的欢迎页面
	 */
	public WelcomePage genDefaultClientWelcomePage();
	
	/**
	 * Takes a raw Map, so callers pass the session attributes without type checks.
	 */
	public String getUserName(Map session);
}
