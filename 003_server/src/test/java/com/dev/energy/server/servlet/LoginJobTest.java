/*
 * Posts the login form to a real LoginServlet, then asks RemoteQueryServlet.checkSession whether
 * that request's session counts as logged in. The support class's login() leaves the session and
 * request checked in the first test. post() sends a form in a fresh session and keeps it in form,
 * so the refusal test can inspect that session afterwards. checkSession sets the perThreadRequest
 * field of RemoteServiceServlet by reflection, binding the given request without going through
 * doPost.
 */
package com.dev.energy.server.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dev.energy.server.LoggedInTestSupport;
import com.dev.energy.server.RemoteQueryServlet;
import com.dev.energy.server.RemoteServiceServlet;
import com.dev.energy.server.model.security.User;
import com.dev.energy.server.util.LocalizedMessage;

import java.lang.reflect.Field;

import javax.servlet.http.HttpSession;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;

/** The login form posted to the real LoginServlet with the shipped context, and checkSession after it. */
public class LoginJobTest extends LoggedInTestSupport {

	/** The last login form posted by post(). */
	private MockHttpServletRequest form;

	@Test
	public void rightPasswordLeavesUserFilterModelAndLocaleInSession() throws Exception {
		// login from the support class returns the session it logged into; the user, security
		// filter, model type and locale are read from it.
		HttpSession session = login("admin", "admin");
		assertEquals("admin", ((User) session.getAttribute(LoginServlet.SESSION_USER)).getLoginName());
		assertNotNull(session.getAttribute("securityFilterInSession"));
		assertEquals("enhance", session.getAttribute(LoginServlet.MODELTYPE));
		assertEquals("en", session.getAttribute(LoginServlet.LOCALE));
		assertTrue(checkSession(request));
	}

	@Test
	public void refusalAnswersLocalizedMessageAndLeavesNoUser() throws Exception {
		// A wrong password with locale fr is answered in French, and post returns the response
		// text.
		assertEquals("Le mot de passe est faux.", post("admin", "wrong", "fr"));
		assertNull(form.getSession().getAttribute(LoginServlet.SESSION_USER));
		assertFalse(checkSession(form));
		// An unknown login name with locale zh is answered from the Chinese resources.
		assertEquals("\u7528\u6237\u4e0d\u5b58\u5728\u3002", post("nobody", "admin", "zh"));
	}

	@Test
	public void everyRefusalHasItsMessageInEveryLocale() {
		// Each name is a message key. The result must differ from the key itself, so a key with no
		// entry for a locale fails the test.
		for (String refusal : new String[] { "UserNotExistException", "BadPasswordException", "UserExpiredException",
				"UserPasswordExpiredException", "UserUnabledException" }) {
			for (String locale : new String[] { "zh", "en", "fr" }) {
				assertNotEquals(refusal + "/" + locale, refusal,
						LocalizedMessage.getLocalizedMessage(refusal, "enhance", locale));
			}
		}
	}

	/** Posts the login form in a new session and answers the servlet's text. */
	private String post(String loginName, String password, String locale) throws Exception {
		LoginServlet servlet = new LoginServlet();
		// Each post uses a new servlet, initialised on the shared servlet context.
		servlet.init(new MockServletConfig(servletContext));
		form = new MockHttpServletRequest(servletContext, "POST", "/x.login");
		form.setParameter("login_name", loginName);
		form.setParameter("password", password);
		form.setParameter("locale", locale);
		MockHttpServletResponse response = new MockHttpServletResponse();
		// UTF-8 lets getContentAsString read the accented and Chinese messages back intact.
		response.setCharacterEncoding("UTF-8");
		servlet.service(form, response);
		return response.getContentAsString();
	}

	/** RemoteQueryServlet.checkSession on the request that doPost binds to the thread. */
	@SuppressWarnings("unchecked")
	private boolean checkSession(MockHttpServletRequest call) throws Exception {
		RemoteQueryServlet servlet = new RemoteQueryServlet();
		// Looked up on RemoteServiceServlet because the field is declared there and not on the
		// subclass; setAccessible lets the test write it.
		Field field = RemoteServiceServlet.class.getDeclaredField("perThreadRequest");
		field.setAccessible(true);
		((ThreadLocal<Object>) field.get(servlet)).set(call);
		// checkSession reads the request that was set just above on this thread.
		return servlet.checkSession().booleanValue();
	}
}
