/*
 * Exercises SecurityFilter on its own, with no application context. filter() builds it with
 * reference model "enhance", locale "zh", an admin flag and a list of page permissions, and marks
 * userPage and rolePage as menu items. Page and button checks are answered from those page
 * permissions, while buildPermissionHql merges the expressions of business permissions into a
 * query. The last test checks that SupervisorRole.decide hands back the result it is given without
 * proceeding the invocation.
 */
package com.dev.energy.server.service.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dev.energy.server.model.security.BussinessPermission;
import com.dev.energy.server.model.security.PagePermission;
import com.dev.energy.server.security.acegi.vote.SupervisorRole;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.sf.acegisecurity.GrantedAuthority;
import net.sf.acegisecurity.providers.TestingAuthenticationToken;

import org.aopalliance.intercept.MethodInvocation;
import org.junit.Test;

public class SecurityFilterTest {

	/**
	 * Page permission whose element id names a page, or page.button for a button. Its reference
	 * model decides whether the filter counts it.
	 */
	private static PagePermission page(String elementId, String refModel) {
		PagePermission p = new PagePermission(elementId);
		p.setReferenceModel(refModel);
		return p;
	}

	/**
	 * Business permission always tied to the "enhance" model. Its expression is an HQL condition
	 * applied to queries for its element id, such as a grid.
	 */
	private static BussinessPermission data(String elementId, String expression) {
		BussinessPermission p = new BussinessPermission();
		p.setElementId(elementId);
		p.setReferenceModel("enhance");
		p.setExpression(expression);
		return p;
	}

	@SuppressWarnings("unchecked")
	private static SecurityFilter filter(boolean admin, PagePermission... permissions) {
		// The null first argument and the "zh" locale are passed as they stand. With admin true,
		// the page and button checks below pass without any permission.
		SecurityFilter sf = new SecurityFilter(null, "enhance", "zh", admin);
		sf.setPagePermissions(new ArrayList<PagePermission>(Arrays.asList(permissions)));
		// Only pages listed as menu items need a permission; welcomePage is not listed, so the
		// filter treats it as open.
		sf.getMenuItems().add("userPage");
		sf.getMenuItems().add("rolePage");
		return sf;
	}

	@Test
	public void pagePermission() {
		SecurityFilter sf = filter(false, page("userPage", "enhance"), page("rolePage", "origen"));
		assertTrue(sf.judgePagePermission("userPage"));
		// a permission of another reference model does not count
		assertFalse(sf.judgePagePermission("rolePage"));
		// pages outside the menu are open to everybody
		assertTrue(sf.judgePagePermission("welcomePage"));
		assertTrue(filter(true).judgePagePermission("rolePage"));
	}

	@Test
	public void buttonPermission() {
		SecurityFilter sf = filter(false, page("userPage", "enhance"), page("userPage.lock", "enhance"));
		assertTrue(sf.judgeButtonPermission("userPage", "lock"));
		assertFalse(sf.judgeButtonPermission("userPage", "unlock"));
		// a longer button name does not grant the shorter one
		assertFalse(filter(false, page("userPage.lockAll", "enhance")).judgeButtonPermission("userPage", "lock"));
		// a button without id is always allowed
		assertTrue(sf.judgeButtonPermission("userPage", ""));
		assertTrue(filter(true).judgeButtonPermission("userPage", "unlock"));
	}

	@Test
	public void permissionHql() {
		SecurityFilter sf = filter(false);
		// With no business permissions set, the query comes back unchanged.
		assertEquals("FROM User u", sf.buildPermissionHql("userPage.grid", "FROM User u"));

		List<BussinessPermission> perms = new ArrayList<BussinessPermission>();
		perms.add(data("userPage.grid", "u.enabled = true"));
		perms.add(data("userPage.grid", "u.locked = false"));
		perms.add(data("rolePage.grid", "r.code = '1'"));
		sf.setBussinessPermissions(perms);

		// Both permissions for userPage.grid are joined with or, and the rolePage.grid one is not
		// used. The existing condition and the permission group are each wrapped in parentheses
		// and joined with and.
		String where = sf.buildPermissionHql("userPage.grid", "FROM User u WHERE u.id > 0");
		assertEquals("FROM User u WHERE ( u.id > 0 ) and ( u.enabled = true or u.locked = false )", normalize(where));
		String noWhere = sf.buildPermissionHql("userPage.grid", "FROM User u");
		assertEquals("FROM User u WHERE ( u.enabled = true or u.locked = false )", normalize(noWhere));
		String orderBy = sf.buildPermissionHql("userPage.grid", "FROM User u ORDER BY u.id");
		assertEquals("FROM User u WHERE ( u.enabled = true or u.locked = false ) ORDER BY u.id", normalize(orderBy));
		String orderByWhere = sf.buildPermissionHql("userPage.grid", "FROM User u WHERE u.id > 0 ORDER BY u.id");
		assertEquals("FROM User u WHERE ( u.id > 0 ) and ( u.enabled = true or u.locked = false ) ORDER BY u.id", normalize(orderByWhere));
		// the permission binds to the whole condition, and GROUP BY stays at the end
		String orGroupBy = sf.buildPermissionHql("userPage.grid", "FROM User u WHERE u.id = 1 or u.id = 2 GROUP BY u.id ORDER BY u.id");
		assertEquals("FROM User u WHERE ( u.id = 1 or u.id = 2 ) and ( u.enabled = true or u.locked = false ) GROUP BY u.id ORDER BY u.id", normalize(orGroupBy));
	}

	@Test
	public void supervisorKeepsTheResultOfTheOneInvocation() {
		// A one-element array lets the lambda count calls. Every call on the proxy increments it,
		// so a proceed() would leave the count above zero.
		final int[] proceeded = { 0 };
		MethodInvocation invocation = (MethodInvocation) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { MethodInvocation.class }, (proxy, method, args) -> ++proceeded[0]);
		// An authentication that carries no granted authorities.
		TestingAuthenticationToken admin = new TestingAuthenticationToken("admin", "admin", new GrantedAuthority[0]);
		// The fourth argument is the result the invocation already returned, and decide must give
		// it back as it is.
		assertEquals("stored once", new SupervisorRole().decide(admin, invocation, null, "stored once"));
		assertEquals("the secured method does not run again", 0, proceeded[0]);
	}

	/**
	 * Trims the query and collapses each whitespace run to one space, so the expected HQL does not
	 * depend on how the filter spaces its fragments; for example "  FROM  User\n u " becomes "FROM
	 * User u".
	 */
	private static String normalize(String hql) {
		return hql.trim().replaceAll("\\s+", " ");
	}
}
