/*
 * Checks the refusal order of LoginServlet.authenticateUser with no container. setUp registers a
 * UserManager proxy in a static application context; for any call whose first argument is "admin"
 * it returns the one user, and otherwise null. The stored password is the SHA-1 hex of "secret",
 * so only that password passes the password check. Each refused call must throw exactly the
 * expected AuthenticationException subclass.
 */
package com.dev.energy.server.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.dev.energy.server.exception.AuthenticationException;
import com.dev.energy.server.exception.BadPasswordException;
import com.dev.energy.server.exception.UserExpiredException;
import com.dev.energy.server.exception.UserNotExistException;
import com.dev.energy.server.exception.UserPasswordExpiredException;
import com.dev.energy.server.exception.UserUnabledException;
import com.dev.energy.server.model.security.User;
import com.dev.energy.server.service.security.UserManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Date;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.Before;
import org.junit.Test;
import org.springframework.context.support.StaticApplicationContext;

public class LoginServletTest {

	/**
	 * One servlet serves all tests and is never initialised, so authenticateUser relies only on
	 * the static ac set in setUp.
	 */
	private final LoginServlet servlet = new LoginServlet();
	private User user;

	@Before
	public void setUp() {
		user = new User();
		user.setLoginName("admin");
		user.setPassword(DigestUtils.shaHex("secret"));
		StaticApplicationContext ac = new StaticApplicationContext();
		ac.getBeanFactory().registerSingleton("userManager", Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { UserManager.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						return "admin".equals(args[0]) ? user : null;
					}
				}));
		// ac is static, so this replaces the context for every LoginServlet in the JVM.
		LoginServlet.ac = ac;
	}

	@Test
	public void refusals() {
		// One day before now, so any expiry set to it has already passed.
		Date yesterday = new Date(System.currentTimeMillis() - 24L * 3600 * 1000);
		refused("nobody", "secret", UserNotExistException.class);
		refused("admin", "wrong", BadPasswordException.class);
		// Each step adds one more refusal reason to the same user, so the expected exception shows
		// which check wins: account expiry is reported before password expiry, and password expiry
		// before the disabled state.
		user.setEnabled(false);
		refused("admin", "secret", UserUnabledException.class);
		user.setPasswordExpiryDate(yesterday);
		refused("admin", "secret", UserPasswordExpiredException.class);
		user.setExpiryDate(yesterday);
		refused("admin", "secret", UserExpiredException.class);
	}

	private void refused(String loginName, String password, Class<? extends AuthenticationException> expected) {
		try {
			servlet.authenticateUser(loginName, password, "enhance", "en");
			fail(expected.getSimpleName() + " expected");
		} catch (AuthenticationException e) {
			// Compares classes for equality rather than using instanceof, so a subclass of the
			// expected type also fails.
			assertEquals(expected, e.getClass());
		}
	}
}
