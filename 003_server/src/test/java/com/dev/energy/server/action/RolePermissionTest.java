/*
 * Checks that the page and data permissions of role 2 decide what the logged-in plain user sees.
 * Permissions are written through the actionInvotion bean, which runs
 * rolePermissionAction.invokePermission. They are then read back through menuAction, configAction
 * and queryAction after switching logins. Each test that changes role 2 undoes its changes in a
 * finally block.
 */
package com.dev.energy.server.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dev.energy.client.config.page.ButtonUIConfig;
import com.dev.energy.client.config.page.CustomPageConfig;
import com.dev.energy.client.config.page.MaintainPageConfig;
import com.dev.energy.client.config.page.PageConfig;
import com.dev.energy.client.config.page.TableConfig;
import com.dev.energy.client.exception.BaseAlertException;
import com.dev.energy.client.model.menu.Menu;
import com.dev.energy.client.model.menu.MenuItem;
import com.dev.energy.client.rpc.CommitService;
import com.dev.energy.client.ui.page.RoleMenuPermissionPage;
import com.dev.energy.client.ui.page.RolePermissionPage;
import com.dev.energy.server.LoggedInTestSupport;
import com.dev.energy.server.dao.CommonDao;
import com.dev.energy.server.service.BaseManager;
import com.dev.energy.server.service.Callback;
import com.google.gwt.user.server.rpc.RPC;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

/**
 * The role permission pages (roleMenuPermission, rolePermission) of the seeded role 2, which the
 * plain user "user" has through group 2.
 */
public class RolePermissionTest extends LoggedInTestSupport {

	/**
	 * The role every call of invoke targets, and the one whose permissions are asserted.
	 */
	private static final Long ROLE = 2L;

	/**
	 * The page keys role 2 holds as seeded. A dotted key grants one button of a page, as
	 * groupMaintain.delete grants the button delete. The first test expects exactly this set and
	 * writes it back at its end.
	 */
	private static final String[] SEEDED = { "userMaintain", "userMaintain.lock", "userMaintain.unlock",
			"globalParamMaintain", "globalParamEdit", "globalParamEdit.save" };

	/**
	 * Changes the caller's map by adding role.id, then runs invokePermission of
	 * rolePermissionAction as the current login.
	 */
	private void invoke(Map params) {
		params.put("role.id", ROLE);
		((ActionInvocation) action("actionInvotion")).execute("rolePermissionAction", "invokePermission", params);
	}

	/**
	 * Sends the page permissions as a map from each key to an empty string, so only the key set
	 * matters. The first test shows that the call replaces the role's whole page set: after three
	 * keys are sent, exactly those three remain.
	 */
	private void invokePages(String... keys) {
		Map page = new HashMap();
		for (String key : keys) {
			page.put(key, "");
		}
		Map params = new HashMap();
		params.put("page", page);
		invoke(params);
	}

	/**
	 * Walks the menu tree depth first and gathers each item's page id. Items without a page id
	 * still have their children walked.
	 */
	private static void collect(List items, Set<String> pageIds) {
		for (Object o : items) {
			MenuItem item = (MenuItem) o;
			if (item.getPageId() != null) {
				pageIds.add(item.getPageId());
			}
			collect(item.getMenuItems(), pageIds);
		}
	}

	/**
	 * Reduces a maintain page's permission buttons to their key ids, for example "delete" for the
	 * key groupMaintain.delete.
	 */
	private static Set<String> buttons(MaintainPageConfig config) {
		Set<String> ids = new HashSet<String>();
		for (Object b : config.getPermissionButtons()) {
			ids.add(((ButtonUIConfig) b).getButtonKey().getId());
		}
		return ids;
	}

	@Test
	public void pagePermissionsDecideMenuAndButtons() throws Exception {
		login("admin", "admin");
		MenuAction menuAction = action("menuAction");
		assertEquals(new HashSet<String>(Arrays.asList(SEEDED)),
				((Map) menuAction.getRolePermissions(ROLE).get("page")).keySet());
		Set<String> allMenuPages = new HashSet<String>();
		// The full menu holds pages that role 2 lacks, so the filtered menu below can be told
		// apart from it.
		collect(menuAction.getAllMenu().getMenuItems(), allMenuPages);
		assertTrue(allMenuPages.containsAll(Arrays.asList("userMaintain", "groupMaintain", "roleEdit")));

		try {
			invokePages("groupMaintain", "groupMaintain.delete", "roleMaintain");
			// The plain user has role 2 through group 2, so what follows is filtered by the three
			// keys just written.
			login("user", "user");
			Set<String> menuPages = new HashSet<String>();
			// execute(null) returns the user's own menu under "menu". The button key adds no menu
			// item, so only the two page ids remain.
			collect(((Menu) ((MenuAction) action("menuAction")).execute(null).get("menu")).getMenuItems(), menuPages);
			assertEquals(new HashSet<String>(Arrays.asList("groupMaintain", "roleMaintain")), menuPages);
			ConfigAction config = action("configAction");
			assertEquals(new HashSet<String>(Arrays.asList("delete")),
					buttons((MaintainPageConfig) config.getPageConfigByPageId("groupMaintain")));
			// roleMaintain was granted without any dotted key, so it has no permission buttons.
			assertTrue(buttons((MaintainPageConfig) config.getPageConfigByPageId("roleMaintain")).isEmpty());
			assertEquals(new HashSet<String>(Arrays.asList("groupMaintain", "groupMaintain.delete", "roleMaintain")),
					((Map) ((MenuAction) action("menuAction")).getRolePermissions(ROLE).get("page")).keySet());
		} finally {
			// Switches back to admin and restores the seeded set whether or not the asserts
			// passed.
			login("admin", "admin");
			invokePages(SEEDED);
		}
	}

	@Test
	public void dataPermissionFiltersThePlainUsersGrid() throws Exception {
		login("admin", "admin");
		Map params = new HashMap();
		// A data permission has the form element|HQL condition; it is stored under "data", keyed
		// by the element.
		params.put("data", "userMaintain|u.loginName = 'nobody'");
		invoke(params);
		// a second expression for the same element replaces the first
		params.put("data", "userMaintain|u.loginName = 'admin'");
		invoke(params);
		try {
			assertEquals("u.loginName = 'admin'",
					((Map) ((MenuAction) action("menuAction")).getRolePermissions(ROLE).get("data")).get("userMaintain"));
			TableConfig adminGrid = grid();
			// The admin's grid gets no clause from role 2 and shows both rows.
			assertFalse(adminGrid.getHql().contains("u.loginName = 'admin'"));
			assertEquals(2, adminGrid.getTableRows().size());
			login("user", "user");
			TableConfig userGrid = grid();
			// Only the latest expression reaches the plain user's HQL, which leaves one row.
			assertTrue(userGrid.getHql().contains("u.loginName = 'admin'"));
			assertFalse(userGrid.getHql().contains("nobody"));
			assertEquals(1, userGrid.getTableRows().size());
		} finally {
			((BaseManager) ac.getBean("roleManager")).exec(new Callback() {
				public Object exec(CommonDao dao) throws Exception {
					return dao.executeByHql("DELETE BussinessPermission p WHERE p.role.id = :roleId",
							new String[] { "roleId" }, new Object[] { ROLE });
				}
			});
		}
	}

	@Test
	public void permissionPagesTravelToTheClient() throws Exception {
		login("admin", "admin");
		ConfigAction config = action("configAction");
		CustomPageConfig menuPage = (CustomPageConfig) config.getPageConfigByPageId("roleMenuPermission");
		CustomPageConfig dataPage = (CustomPageConfig) config.getPageConfigByPageId("rolePermission");
		// Both permission pages are custom pages whose client widget has the matching page class.
		assertTrue(menuPage.getCustomPage() instanceof RoleMenuPermissionPage);
		assertTrue(dataPage.getCustomPage() instanceof RolePermissionPage);
		assertTrue(menuPage.getPermissionButtonKey().containsKey("invokePermission"));
		Map all = config.initAllPageConfig();
		for (Object page : all.values()) {
			// RolePermissionPage sorts and files the pages by their directory
			assertNotNull(((PageConfig) page).getDirSimpleName());
		}
		// encodeResponseForSuccess serializes with GWT RPC against the declared return type of the
		// CommitService method. It throws if any object in the graph cannot be sent, so these two
		// calls prove that the configs can travel to the client.
		RPC.encodeResponseForSuccess(CommitService.class.getMethod("initAllPageConfig"), all);
		RPC.encodeResponseForSuccess(CommitService.class.getMethod("getPageConfigByPageId", String.class), menuPage);
		// role 2 has no permission on the button
		login("user", "user");
		config = action("configAction");
		assertFalse(((CustomPageConfig) config.getPageConfigByPageId("roleMenuPermission")).getPermissionButtonKey()
				.containsKey("invokePermission"));
	}

	/**
	 * No role has id 999, so getRolePermissions must raise BaseAlertException.
	 */
	@Test(expected = BaseAlertException.class)
	public void permissionsOfAnUnknownRoleAreRefused() throws Exception {
		login("admin", "admin");
		((MenuAction) action("menuAction")).getRolePermissions(999L);
	}

	/**
	 * Builds the userMaintain grid as the current login sees it: configAction supplies the table
	 * config, and queryAction.buildGrid fills in the HQL it used and the rows it found.
	 */
	private TableConfig grid() {
		TableConfig table = ((MaintainPageConfig) ((ConfigAction) action("configAction"))
				.getPageConfigByPageId("userMaintain")).getTableConfig();
		return ((QueryAction) action("queryAction")).buildGrid(table);
	}
}
