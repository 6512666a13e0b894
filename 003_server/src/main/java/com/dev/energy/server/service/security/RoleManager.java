/*
 * Declares the role service: granting permissions to a role, linking roles with groups and users
 * in both directions, bulk deletes and storing permissions. Each method carries its own read-write
 * @Transactional, and the interface itself carries none.
 */
package com.dev.energy.server.service.security;

import com.dev.energy.server.model.security.Permission;
import com.dev.energy.server.service.BaseManager;

import java.util.List;
import java.util.Map;

import org.springframework.transaction.annotation.Transactional;

/**
 * 角色管理器接口
 */
public interface RoleManager extends BaseManager {
	/**
	 * actionIds arrives as one String, unlike the List<Long> arguments of the other methods.
	 */
	@Transactional
	public void invokePermission(Long roleId, String actionIds, Map securityData);

	@Transactional(readOnly = false)
	public void addGroupRoles(Long id, List<Long> roleIds);

	@Transactional(readOnly = false)
	public void removeGroupRoles(Long id, List<Long> roleIds);

	@Transactional(readOnly = false)
	public void addRoleGroups(Long id, List<Long> groupIds);

	@Transactional(readOnly = false)
	public void removeRoleGroups(Long id, List<Long> groupIds);

	@Transactional(readOnly = false)
	public void addRoleUsers(Long id, List<Long> userIds);

	@Transactional(readOnly = false)
	public void removeRoleUsers(Long id, List<Long> userIds);

	@Transactional(readOnly = false)
	public void deleteGroups(List<Long> ids);

	@Transactional(readOnly = false)
	public void deleteRoles(List<Long> ids);

	@Transactional(readOnly = false)
	public void storePermission(Permission permission);
}
