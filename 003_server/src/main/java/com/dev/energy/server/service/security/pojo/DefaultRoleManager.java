/*
 * Administers roles through the inherited commonDao: it grants page and business permissions to a
 * role, links roles to groups and users, and deletes roles or groups. invokePermission is the
 * transactional entry point. It clears a role's page permissions for one reference model, rebuilds
 * them through parse, and then creates or updates a single business permission expression. The
 * membership methods load every entity by id, change the collection on one side only, and then
 * store that owning side.
 */
package com.dev.energy.server.service.security.pojo;

import com.dev.energy.server.model.security.BussinessPermission;
import com.dev.energy.server.model.security.Group;
import com.dev.energy.server.model.security.PagePermission;
import com.dev.energy.server.model.security.Permission;
import com.dev.energy.server.model.security.Role;
import com.dev.energy.server.model.security.User;
import com.dev.energy.server.service.pojo.DefaultBaseManager;
import com.dev.energy.server.service.security.RoleManager;
import com.dev.energy.server.util.LocalizedMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.transaction.annotation.Transactional;

public class DefaultRoleManager extends DefaultBaseManager implements
		RoleManager {

	/**
	 * The "page" value maps element ids to project names, and "data" holds "elementId|expression".
	 * For "btnSave|amount>0", elementId becomes "btnSave" and express becomes "amount>0"; for
	 * "a|b|c" it yields elementId "a" and express "c", because it splits at the first and last
	 * bar.
	 */
	@Transactional
	public void invokePermission(Long roleId, String refModel,
			Map invokedPermissions) {

		Map map = (Map) invokedPermissions.get("page");
		Role role = null;
		if (null != map) {
			// Removes only this role's page permissions for refModel, so page permissions stored
			// under other reference models stay in place.
			String hql = "DELETE PagePermission p where p.role.id = :roleId and p.referenceModel = :refModel";
			this.commonDao.executeByHql(hql, new String[] { "roleId",
					"refModel" }, new Object[] { roleId, refModel });
			role = this.commonDao.load(Role.class, roleId);
			parse(map, role, refModel);
		} else {
			// With no "page" key, the role's existing page permissions are left untouched.
			role = this.commonDao.load(Role.class, roleId);
		}

		String elementId = (String) invokedPermissions.get("data");

		String express = null;
		// Without a '|' the expression stays null, so the block that handles business permissions
		// is skipped.
		if (null != elementId && elementId.indexOf('|') != -1) {
			express = StringUtils.substringAfterLast(elementId, "|");
			elementId = StringUtils.substringBefore(elementId, "|");
		}

		// A blank expression such as "  " passes isNotEmpty but fails the trim check, so it is
		// ignored.
		if (StringUtils.isNotEmpty(express) && !"".equals(express.trim())) {
			boolean isFound = false;
			// Updates the first business permission whose element id matches; this match does not
			// compare the reference model.
			for (Permission pm : role.getPermissions()) {
				if ((pm instanceof BussinessPermission)
						&& pm.getElementId().equals(elementId)) {
					pm.setExpression(express);
					isFound = true;
					break;
				}
			}
			if (!isFound) {
				BussinessPermission biz = new BussinessPermission();
				biz.setElementId(elementId);
				biz.setReferenceModel(refModel);
				biz.setRole(role);
				biz.setExpression(express);
				role.getPermissions().add(biz);
			}
		}
		this.commonDao.store(role);
	}

	/**
	 * Adds one new PagePermission per map entry. Null keys are skipped, and a null value gives the
	 * project "energy"; both keys and values are cast to String.
	 */
	private void parse(Map invokedPermissions, Role role, String refModel) {
		for (Object obj : invokedPermissions.entrySet()) {
			Map.Entry entry = (Map.Entry) obj;
			String elementId = (String) entry.getKey();
			if (null == elementId) {
				continue;
			}else{
				String value=(String)entry.getValue();
				PagePermission biz = new PagePermission();
				biz.setElementId(elementId);
				biz.setReferenceModel(refModel);
				biz.setRole(role);
				biz.setProject(value==null?"energy":value);
				role.getPermissions().add(biz);
			}
		}
	}

	/**
	 * Changes only the group's side of the link and stores the group; ids are loaded one at a
	 * time.
	 */
	public void addGroupRoles(Long groupId, List<Long> roleIds) {
		Group group = this.commonDao.load(Group.class, groupId);
		List<Role> roles = new ArrayList<Role>();
		for (Long roleId : roleIds) {
			roles.add(this.commonDao.load(Role.class, roleId));
		}
		group.getRoles().addAll(roles);
		this.commonDao.store(group);
	}

	public void removeGroupRoles(Long groupId, List<Long> roleIds) {
		Group group = this.commonDao.load(Group.class, groupId);
		List<Role> roles = new ArrayList<Role>();
		for (Long roleId : roleIds) {
			roles.add(this.commonDao.load(Role.class, roleId));
		}
		group.getRoles().removeAll(roles);
		this.commonDao.store(group);
	}

	/**
	 * Changes only the role's side of the group link and stores the role.
	 */
	public void addRoleGroups(Long roleId, List<Long> groupIds) {
		Role role = this.commonDao.load(Role.class, roleId);
		List<Group> groups = new ArrayList<Group>();
		for (Long groupId : groupIds) {
			groups.add(this.commonDao.load(Group.class, groupId));
		}
		role.getGroups().addAll(groups);
		this.commonDao.store(role);
	}

	public void removeRoleGroups(Long roleId, List<Long> groupIds) {
		Role role = this.commonDao.load(Role.class, roleId);
		List<Group> groups = new ArrayList<Group>();
		for (Long groupId : groupIds) {
			groups.add(this.commonDao.load(Group.class, groupId));
		}
		role.getGroups().removeAll(groups);
		this.commonDao.store(role);
	}

	/**
	 * Deletes groups one by one and reports the count; an empty list reports 0.
	 */
	public void deleteGroups(List<Long> groupIds) {
		int i = 0;
		for (Long id : groupIds) {
			this.commonDao.delete(this.commonDao.load(Group.class, id));
			i++;
		}

		LocalizedMessage.addMessage("group.delete.count",
				new String[] { String.valueOf(i) });
	}

	public void deleteRoles(List<Long> roleIds) {
		int i = 0;
		for (Long id : roleIds) {
			this.commonDao.delete(this.commonDao.load(Role.class, id));
			i++;
		}

		LocalizedMessage.addMessage("role.delete.count",
				new String[] { String.valueOf(i) });
	}

	public void storePermission(Permission p) {
		this.commonDao.store(p);
	}

	/**
	 * Goes through Role.addUser for each user and stores the role once, after the loop.
	 */
	public void addRoleUsers(Long roleId, List<Long> userIds) {
		Role role = this.commonDao.load(Role.class, roleId);
		for (Long i : userIds) {
			role.addUser(this.commonDao.load(User.class, i));
		}
		this.commonDao.store(role);
	}

	public void removeRoleUsers(Long roleId, List<Long> userIds) {
		Role role = this.commonDao.load(Role.class, roleId);
		for (Long i : userIds) {
			role.removeUser(this.commonDao.load(User.class, i));
		}
		this.commonDao.store(role);
	}
}
