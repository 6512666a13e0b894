/*
 * Tests DefaultUserManager without a database. setUp builds users 1 to 3, with user 3 locked, and
 * gives the manager a CommonDao proxy that loads from the users map and records every stored
 * object in stored. Lock, unlock and disable change only the users whose state differs from the
 * target and store just those; when none changed, they throw BusinessException with a failure key.
 * isAdmin is decided through the user's groups and the roles in them.
 */
package com.dev.energy.server.service.security.pojo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dev.energy.server.dao.CommonDao;
import com.dev.energy.server.exception.BusinessException;
import com.dev.energy.server.model.security.Group;
import com.dev.energy.server.model.security.Role;
import com.dev.energy.server.model.security.User;
import com.dev.energy.server.util.LocalizedMessage;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

public class DefaultUserManagerTest {

	/**
	 * Keyed by id. The proxy looks up load's id here, so an unknown id loads null.
	 */
	private final Map<Long, User> users = new HashMap<Long, User>();
	/**
	 * Objects passed to store, in call order. Used to show that users already in the target state
	 * are not stored.
	 */
	private final List<Object> stored = new ArrayList<Object>();
	private final DefaultUserManager manager = new DefaultUserManager();

	@Before
	public void setUp() {
		for (long id = 1; id <= 3; id++) {
			User user = new User();
			user.setId(id);
			user.setLoginName("u" + id);
			users.put(id, user);
		}
		users.get(3L).setLocked(true);
		manager.setCommonDao((CommonDao) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { CommonDao.class }, new InvocationHandler() {
					// Only load and store are handled; every other DAO method does nothing and
					// returns null.
					public Object invoke(Object proxy, Method method, Object[] args) {
						if (method.getName().equals("load")) {
							// The id is taken from the second argument of load, and the first
							// argument is not read.
							return users.get(args[1]);
						}
						if (method.getName().equals("store")) {
							stored.add(args[0]);
						}
						return null;
					}
				}));
	}

	@Test
	public void lockCountsOnlyUnlockedUsers() {
		// User 1 is unlocked and gets locked, while user 3 is already locked and is skipped, so
		// the count in the message variables is 1.
		manager.lockUsers(Arrays.asList(1L, 3L));
		assertTrue(users.get(1L).isLocked());
		assertEquals(Arrays.asList((Object) users.get(1L)), stored);
		// lockUsers reports success through LocalizedMessage, which is where the key and the count
		// are read back from.
		assertEquals("user.lock.success", LocalizedMessage.getMessageKey());
		assertEquals("1", LocalizedMessage.getMessageVars()[0]);
		try {
			// Both ids are now locked, so nothing changes and the failure key is thrown instead.
			manager.lockUsers(Arrays.asList(1L, 3L));
			fail("all users already locked");
		} catch (BusinessException e) {
			assertEquals("user.lock.failed", e.getMessage());
		}
	}

	@Test
	public void unlockCountsOnlyLockedUsers() {
		// User 2 is not locked and is skipped; only user 3 changes and is stored.
		manager.unlockUsers(Arrays.asList(2L, 3L));
		assertFalse(users.get(3L).isLocked());
		assertEquals(Arrays.asList((Object) users.get(3L)), stored);
		try {
			manager.unlockUsers(Arrays.asList(2L));
			fail("user 2 is not locked");
		} catch (BusinessException e) {
			assertEquals("user.unlock.failed", e.getMessage());
		}
	}

	@Test
	public void disableCountsOnlyEnabledUsers() {
		// The first disable does not throw, so a new User starts enabled; after it runs, user 1 is
		// disabled and a second disable has nothing to change.
		manager.disableUsers(Arrays.asList(1L));
		assertFalse(users.get(1L).isEnabled());
		try {
			manager.disableUsers(Arrays.asList(1L));
			fail("user 1 is already disabled");
		} catch (BusinessException e) {
			assertEquals("user.disable.failed", e.getMessage());
		}
	}

	@Test
	public void adminIsMemberOfSupervisorGroup() {
		Role role = new Role();
		role.setCode(Role.SUPERVISOR);
		Group group = new Group();
		group.getRoles().add(role);
		assertFalse(manager.isAdmin(users.get(1L)));
		users.get(1L).getGroups().add(group);
		assertTrue(manager.isAdmin(users.get(1L)));
		// A role code other than the supervisor's, here "105", no longer makes the user an admin.
		role.setCode("105");
		assertFalse(manager.isAdmin(users.get(1L)));
	}
}
