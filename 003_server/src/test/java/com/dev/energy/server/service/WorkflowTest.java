/*
 * Drives the user-enable workflow end to end against the application context, logged in as admin.
 * newUser stores each fixture user through commonManager and records it in users, and deleteUsers
 * removes them after every test, even one whose assertions failed. pressEnable builds the
 * parameter map a page button sends and runs it through the actionInvotion bean; the result map
 * carries the message key checked in the first test. The second test calls workflowManager
 * directly to show that only a known message reaches its subscribers, which then store the entity
 * they are handed.
 */
package com.dev.energy.server.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dev.energy.client.ui.support.MessageKey;
import com.dev.energy.server.LoggedInTestSupport;
import com.dev.energy.server.action.ActionInvocation;
import com.dev.energy.server.model.security.User;
import com.dev.energy.server.util.LocalizedMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The enable button of userMaintain (process userFlow.enable of config/enhance.xml): task node enable leads
 * to decision unlocked (bean userLockedDecision), whose outcome picks the state the user's enabled flag
 * takes; then the subscribers of workflow message userFlow.enable are called with each user.
 */
public class WorkflowTest extends LoggedInTestSupport {

	/**
	 * Looked up from the context in setUp. It stores and deletes fixture users and also reloads
	 * them, so the assertions see persisted state rather than the in-memory objects.
	 */
	private BaseManager commonManager;
	/**
	 * Every user created by newUser, in creation order. deleteUsers walks it so the test data does
	 * not stay behind for other tests that share the database.
	 */
	private final List<User> users = new ArrayList<User>();

	@Before
	public void setUp() throws Exception {
		login("admin", "admin");
		// as RemoteServiceServlet does before each call
		LocalizedMessage.nullSetLocalizedMess();
		commonManager = (BaseManager) ac.getBean("commonManager");
	}

	private User newUser(String loginName, boolean locked) {
		User user = new User();
		user.setLoginName(loginName);
		// Users start disabled, so a true enabled flag after the button can only come from the
		// workflow.
		user.setEnabled(false);
		user.setLocked(locked);
		commonManager.simpleStoreEntity(user);
		users.add(user);
		return user;
	}

	@After
	public void deleteUsers() {
		for (User user : users) {
			commonManager.delete(user);
		}
	}

	/**
	 * Returns the raw result map of dealParamAction.execute. The ids list keeps the given ids in
	 * their order, and with no ids it is empty.
	 */
	private Map pressEnable(Long... ids) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("pageId", "userMaintain");
		params.put("buttonId", "enable");
		params.put("ids", Arrays.asList(ids));
		return this.<ActionInvocation> action("actionInvotion").execute("dealParamAction", "execute", params);
	}

	@Test
	public void enableButtonRunsTheWorkflowOnEachSelectedUser() {
		User open = newUser("wf-open", false);
		User locked = newUser("wf-locked", true);

		Map result = pressEnable(open.getId(), locked.getId());

		assertEquals(LocalizedMessage.getLocalizedMessage("data.operate.success", "enhance", "en"),
				((MessageKey) result.get("energyMessageKey")).getMessage());
		assertTrue(commonManager.load(User.class, open.getId()).isEnabled());
		// the decision finds the user locked: state false
		assertFalse(commonManager.load(User.class, locked.getId()).isEnabled());
	}

	@Test
	public void messageCallsItsSubscribersWithTheEntity() throws Exception {
		User user = newUser("wf-message", false);
		// The name is changed only on the in-memory object and is not stored, so the database
		// keeps null until a subscriber stores this same instance.
		user.setName("stored by the subscriber");
		WorkflowManager workflowManager = (WorkflowManager) ac.getBean("workflowManager");

		workflowManager.execute(user, "no such message");
		// An unknown message name runs no subscriber, so the stored name is still null.
		assertEquals(null, commonManager.load(User.class, user.getId()).getName());

		workflowManager.execute(user, "userFlow.enable");
		assertEquals("stored by the subscriber", commonManager.load(User.class, user.getId()).getName());
	}
}
