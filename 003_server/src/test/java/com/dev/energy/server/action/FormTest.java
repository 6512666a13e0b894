/*
 * Exercises the edit-form server calls as admin. These cover loading a record into the userEdit
 * form, resolving parameters in remote queries, filling complex widgets and lookup grids, calling
 * manager methods, converting request values to typed fields, and committing new and changed
 * records. The static helper map is shared with other tests, and rows turns grid rows into one
 * string for comparison. Commits go through actionInvotion to dealParamAction's execute, and each
 * test deletes the records it creates. The refusal test checks both the returned message and the
 * ExceptionLog entry that the refusal writes.
 */
package com.dev.energy.server.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dev.energy.client.config.page.TableConfig;
import com.dev.energy.client.exception.BaseException;
import com.dev.energy.client.model.HqlParam;
import com.dev.energy.client.ui.support.InitListenerContext;
import com.dev.energy.client.ui.support.MessageKey;
import com.dev.energy.client.ui.table.RowData;
import com.dev.energy.server.LoggedInTestSupport;
import com.dev.energy.server.config.convert.ConvertConfig;
import com.dev.energy.server.config.ui.engine.Entry;
import com.dev.energy.server.config.ui.engine.Mapping;
import com.dev.energy.server.model.exception.ExceptionLog;
import com.dev.energy.server.model.security.Role;
import com.dev.energy.server.model.security.User;
import com.dev.energy.server.service.BaseManager;

import java.text.ParseException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.Before;
import org.junit.Test;

/** Edit forms behind the licence gate: load, widget queries, commit. */
public class FormTest extends LoggedInTestSupport {

	@Before
	public void logIn() throws Exception {
		login("admin", "admin");
	}

	/**
	 * Takes alternating keys and values: map("a", 1, "b", 2) gives {a=1, b=2}. An odd count reads
	 * past the end and throws ArrayIndexOutOfBoundsException. Null values are kept, which lets a
	 * commit send an empty field.
	 */
	static Map map(Object... keyValues) {
		Map m = new HashMap();
		for (int i = 0; i < keyValues.length; i += 2)
			m.put(keyValues[i], keyValues[i + 1]);
		return m;
	}

	/**
	 * Rows [1, a] and [2, b] give "[1, a][2, b]", and an empty array gives "".
	 */
	static String rows(RowData[] rows) {
		StringBuilder b = new StringBuilder();
		for (RowData row : rows)
			b.append(row.getColumnValues());
		return b.toString();
	}

	QueryAction query() {
		return action("queryAction");
	}

	/**
	 * Each commit fetches a new action and sends the map to dealParamAction's execute, the same
	 * route a client button takes. The result map carries the message and the stored field values.
	 */
	Map commit(Object... keyValues) {
		ActionInvocation invocation = action("actionInvotion");
		return invocation.execute("dealParamAction", "execute", map(keyValues));
	}

	/**
	 * Reads the message stored under energyMessageKey. A result without that entry throws a
	 * NullPointerException here.
	 */
	static String message(Map result) {
		return ((MessageKey) result.get("energyMessageKey")).getMessage();
	}

	@Test
	public void loadsRecordIntoForm() {
		((ConfigAction) action("configAction")).getPageConfigByPageId("userEdit"); // the client opens the page first
		// User 2 comes back keyed by form field name. A lookup field such as user.firstPage.id
		// comes back as grid rows, not as a plain value.
		Map values = query().load(map("pageId", "userEdit", "id", 2L));
		assertEquals("user", values.get("user.loginName"));
		assertEquals("zh", values.get("user.locale"));
		assertEquals(Boolean.TRUE, values.get("user.enabled"));
		assertEquals("[1, globalParamMaintain, globalParamMaintain]", rows((RowData[]) values.get("user.firstPage.id")));
		// The "user" entry is expected to hold a nested map with the expiry date already formatted
		// as text.
		assertEquals(map("user.expiryDate", "2099-12-31"), values.get("user"));
		try {
			// Without an id the load is refused with a BaseException.
			query().load(map("pageId", "userEdit"));
			fail();
		} catch (BaseException e) {
			assertEquals("The record could not be loaded.", e.getMessage());
		}
	}

	@Test
	public void remoteQueryResolvesParameters() {
		// The /~loginName: ...~/ block carries a condition tied to the loginName parameter. With
		// "adm%" only the admin row is expected. With an empty value both rows are expected, so a
		// blank value is expected to drop the block.
		String byLogin = "SELECT u.id, u.name FROM User u WHERE 1=1 /~loginName: AND u.loginName LIKE {loginName}~/";
		assertEquals("[1, Administrator]", rows(query().remoteQuery(byLogin, map("loginName", "adm%"))));
		assertEquals("[1, Administrator][2, User]", rows(query().remoteQuery(byLogin, map("loginName", ""))));
		// ${user.loginName} is expected to be filled from the parameter map by that key.
		// #{userInSession} is expected to be filled from the session, here the admin who logged in
		// before the test.
		assertEquals("[2, User]", rows(query().remoteQuery("SELECT u.id, u.name FROM User u WHERE u.loginName = ${user.loginName}", map("user.loginName", "user"))));
		assertEquals("[1, Administrator]", rows(query().remoteQuery("SELECT u.id, u.name FROM User u WHERE u = #{userInSession}", new HashMap())));
		try {
			// An unknown entity makes the query fail, and the failure is expected as a
			// BaseException with a generic message.
			query().remoteQuery("SELECT x FROM Nothing x", new HashMap());
			fail();
		} catch (BaseException e) {
			assertEquals("The query failed.", e.getMessage());
		}
	}

	@Test
	public void complexWidgetsAndLookupPaging() {
		String locales = "SELECT e.enumValue, e.enumValue FROM Enumerate e WHERE e.enumType = 'Locale'";
		// Each HqlParam is keyed by page id and field, and the resulting rows come back under that
		// same key.
		Map init = query().remoteInitCompexUI(map("userEdit.user.locale", new HqlParam(locales, new HashMap())));
		assertEquals("[zh, zh][en, en][fr, fr]", rows((RowData[]) init.get("userEdit.user.locale")));
		String pages = "SELECT w.id, w.value, w.key FROM WelcomePage w WHERE w.value LIKE :param /~key: AND w.key LIKE :key~/";
		// Each field maps to a {query: parameters} pair, here resolving the first page lookup for
		// id 1.
		Map byId = query().remoteQueryComplexUI(map("user.firstPage.id", map("SELECT w.id, w.value FROM WelcomePage w WHERE w.id = :id", map("id", 1L))));
		assertEquals("[1, globalParamMaintain]", rows((RowData[]) byId.get("user.firstPage.id")));
		TableConfig lookup = new TableConfig();
		lookup.setPageId("userEdit.user.firstPage.id");
		lookup.setHql(pages);
		lookup.setCurrentPage(1);
		// With param "%" and key "global%", the optional key block applies and one welcome page is
		// expected.
		assertEquals(1, query().scrollableQuery(lookup, map("param", "%", "key", "global%")).getTotalEntry());
		TableConfig custom = new TableConfig();
		custom.setCurrentPage(1);
		// An empty name leaves the optional block out, so both users are counted.
		assertEquals(2, query().customRemoteQuery("SELECT u.id FROM User u WHERE 1=1 /~name: AND u.name LIKE {name}~/", custom, map("name", "")).getTotalEntry());
	}

	@Test
	public void managerMethodsFillWidgets() {
		// The seeded data is expected to hold nine enumerates.
		assertEquals(9, ((List) query().remoteInvokeMethod("enumerateManager", "loadAll", new HashMap()).getValue()).size());
		// An init listener names a manager bean and a method. remoteInitListener returns each
		// result under the listener's id, here the logged-in user's name.
		InitListenerContext operator = new InitListenerContext();
		operator.setId("operator");
		operator.setManagerName("userManager");
		operator.setMethodName("getUserName");
		Map values = query().remoteInitListener(Arrays.asList(operator), new HashMap());
		assertEquals("Administrator", values.get("operator"));
		try {
			query().remoteInvokeMethod("enumerateManager", "noSuchMethod", new HashMap());
			fail();
		} catch (BaseException e) {
			assertEquals("The call failed.", e.getMessage());
		}
		// The checks after clearing the session show that manager calls and commits need a login.
		clearSession(); // a call from a browser that has not logged in
		try {
			query().remoteInvokeMethod("enumerateManager", "loadAll", new HashMap());
			fail();
		} catch (BaseException e) {
			assertEquals("The call failed.", e.getMessage());
		}
		// Without a session the commit is refused with a SecurityException, not with a result
		// message.
		try {
			commit("pageId", "userEdit", "buttonId", "save");
			fail();
		} catch (SecurityException e) {
		}
	}

	@Test
	public void mappingsTakeBlankNumbersAsZeroAndRefuseBadDates() throws Exception {
		// A Mapping whose class name is a primitive type turns a blank or missing value into zero.
		// Here "" gives 0 for int, and a missing key gives 0.0 for double.
		Mapping count = new Mapping();
		count.setId("count");
		count.setClassName("int");
		DealParamAction commit = action("dealParamAction");
		assertEquals(0, commit.getMappingValue(null, map("count", ""), count, null));
		count.setClassName("double");
		assertEquals(0.0, commit.getMappingValue(null, map(), count, null));

		// The entry maps the request key user.expiryDate to the expiryDate property. A date
		// outside the expected pattern fails with a RuntimeException that wraps a ParseException.
		Mapping user = new Mapping();
		user.setClassName(User.class.getName());
		Entry expiry = new Entry();
		expiry.setFront("user.expiryDate");
		expiry.setEnd("expiryDate");
		user.addEntry(expiry);
		try {
			user.getMappingValue(null, map("user.expiryDate", "31.12.2099"), (ConvertConfig) ac.getBean("convertConfig"));
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getCause() instanceof ParseException);
		}
	}

	@Test
	public void commitsNewThenEditedRecord() {
		// A null user.id makes this a new record, and the result carries the generated id.
		Map created = commit("pageId", "userEdit", "buttonId", "save", "user.id", null, "user.loginName", "formtest",
				"user.name", "Form Test", "user.password", "pw", "user.locale", "en", "user.expiryDate", "2030-01-02",
				"user.enabled", Boolean.TRUE, "user.firstPage.id", 1L);
		Long userId = (Long) created.get("id");
		Map renamed = commit("pageId", "userEdit", "buttonId", "save", "user.id", userId, "id", userId,
				"user.loginName", "formtest", "user.name", "Renamed", "user.password", "pw", "user.locale", "fr");
		BaseManager commonManager = (BaseManager) ac.getBean("commonManager");
		// a plain password of 40 characters is hashed like any other
		String forty = "0123456789012345678901234567890123456789";
		commit("pageId", "userEdit", "buttonId", "save", "user.id", userId, "id", userId,
				"user.loginName", "formtest", "user.name", "Renamed", "user.password", forty, "user.locale", "fr");
		// The password is read and the user deleted before any assertion runs, so a failing check
		// does not leave the user behind.
		String storedPassword = commonManager.load(User.class, userId).getPassword();
		commonManager.delete(commonManager.load(User.class, userId));
		// shaHex gives the hex SHA-1 digest of the text, which is 40 characters long, the same
		// length as this plain password.
		assertEquals(DigestUtils.shaHex(forty), storedPassword);
		assertEquals("Done.", message(created));
		assertEquals("Done.", message(renamed));
		assertEquals("Renamed", renamed.get("user.name"));
		assertEquals("en", created.get("user.locale"));
		assertEquals(1, ((RowData[]) created.get("user.firstPage.id")).length);
		// roleEdit follows the same pattern: without role.id the commit creates a role, and with
		// both role.id and id it edits that role and keeps its id.
		Map stored = commit("pageId", "roleEdit", "buttonId", "save", "role.code", "FORM", "role.name", "Form");
		Long id = (Long) stored.get("id");
		Map edited = commit("pageId", "roleEdit", "buttonId", "save", "role.id", id, "id", id, "role.code", "FORM", "role.name", "Edited");
		commonManager.delete(commonManager.load(Role.class, id));
		assertEquals(id, edited.get("id"));
		assertEquals("Edited", edited.get("role.name"));
	}

	@Test
	public void refusedCommitsGiveTheirMessage() {
		BaseManager commonManager = (BaseManager) ac.getBean("commonManager");
		// The ExceptionLog count is taken first, so the refused commit is expected to add exactly
		// one entry, found at the old count's index and carrying the page id.
		int logs = commonManager.loadAll(ExceptionLog.class).size();
		// A duplicate login name comes back as a result message flagged as an error, not as a
		// thrown exception.
		Map duplicate = commit("pageId", "userEdit", "buttonId", "save", "user.loginName", "admin", "user.password", "pw", "user.locale", "en");
		assertEquals("The user admin already exists.", message(duplicate));
		assertTrue(((MessageKey) duplicate.get("energyMessageKey")).isErrorMessage());
		List<ExceptionLog> after = commonManager.loadAll(ExceptionLog.class);
		assertEquals(logs + 1, after.size());
		assertEquals("userEdit", after.get(logs).getPageId());
		// A null login name reaches the database, and the database's constraint message is passed
		// on as the result message.
		Map empty = commit("pageId", "userEdit", "buttonId", "save", "user.loginName", null, "user.password", "pw", "user.locale", "en");
		assertTrue(message(empty).startsWith("NULL not allowed for column \"LOGIN_NAME\""));
	}
}
