package com.dev.energy.server;

import static org.junit.Assert.assertEquals;

import com.dev.energy.server.action.AbstractAction;
import com.dev.energy.server.security.acegi.holder.SecurityContextHolder;
import com.dev.energy.server.servlet.LoginServlet;
import com.dev.energy.server.util.LocalizedMessage;

import javax.servlet.http.HttpSession;

import org.junit.After;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;

/**
 * Base of the job tests behind the licence gate: the shipped Spring XML, a session as LoginServlet leaves
 * it, and the actions as RemoteQueryServlet hands them out.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
@WebAppConfiguration
public abstract class LoggedInTestSupport {

	@Autowired
	protected ApplicationContext ac;

	@Autowired
	protected MockServletContext servletContext;

	/** The request of the RPC calls, carrying the logged-in session. */
	protected MockHttpServletRequest request;

	/** Posts the login form to LoginServlet (locale en) and binds its session as RemoteServiceServlet does. */
	protected HttpSession login(String loginName, String password) throws Exception {
		LoginServlet servlet = new LoginServlet();
		servlet.init(new MockServletConfig(servletContext));
		MockHttpServletRequest form = new MockHttpServletRequest(servletContext, "POST", "/x.login");
		form.setParameter("login_name", loginName);
		form.setParameter("password", password);
		form.setParameter("locale", "en");
		MockHttpServletResponse response = new MockHttpServletResponse();
		servlet.service(form, response);
		assertEquals("success", response.getContentAsString());
		request = new MockHttpServletRequest(servletContext, "POST", "/energy/energyGwt.gwt");
		request.setSession(form.getSession());
		SecurityContextHolder.addSecurityContext(request.getSession(false));
		LocalizedMessage.nullSetLocalizedMess();
		return request.getSession(false);
	}

	/** The action bean named, set up for the current request as RemoteQueryServlet sets it up. */
	@SuppressWarnings("unchecked")
	protected <T extends AbstractAction> T action(String beanName) {
		T action = (T) ac.getBean(beanName);
		action.setRequest(request);
		action.setResponse(new MockHttpServletResponse());
		action.setLocaleName((String) request.getSession().getAttribute(LoginServlet.LOCALE));
		action.setReferenceModel((String) request.getSession().getAttribute(LoginServlet.MODELTYPE));
		return action;
	}

	@After
	public void clearSession() {
		SecurityContextHolder.clearSession();
	}
}
