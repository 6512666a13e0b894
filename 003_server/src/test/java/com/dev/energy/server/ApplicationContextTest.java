/*
 * Integration test that loads the real Spring context and checks that page configuration can be
 * built for the admin user under the enhance model. It puts the admin into a mock session backed
 * by a mock servlet context and registers that session with the security holder, so code that asks
 * for the current user finds one. It then asks UniConfig for the page map and for every page's
 * config and compares the two. tearDown clears the holder so a session never carries into the next
 * test.
 */
package com.dev.energy.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.dev.energy.server.config.UniConfig;
import com.dev.energy.server.model.security.User;
import com.dev.energy.server.security.acegi.holder.SecurityContextHolder;
import com.dev.energy.server.service.security.SecurityFilter;
import com.dev.energy.server.service.security.UserManager;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletContext;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.web.context.WebApplicationContext;

/**
 * The shipped Spring XML starts on H2 with the seed data, and every shipped page builds its config.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
@WebAppConfiguration
public class ApplicationContextTest {

	@Autowired
	private ApplicationContext ac;

	@After
	public void tearDown() {
		// Without this call the admin session would remain registered after the test finishes.
		SecurityContextHolder.clearSession();
	}

	@Test
	public void everyShippedPageGeneratesItsConfigForTheAdmin() {
		UserManager userManager = (UserManager) ac.getBean("userManager");
		User admin = userManager.retrieve("admin");
		admin.setReferenceModel("enhance");
		MockServletContext servletContext = new MockServletContext();
		// Lets code that reaches Spring through the servlet context find this same context.
		servletContext.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, ac);
		MockHttpSession session = new MockHttpSession(servletContext);
		session.setAttribute("userInSession", admin);
		// Must come before the config calls, which rely on a current session being registered.
		SecurityContextHolder.addSecurityContext(session);

		UniConfig uniConfig = (UniConfig) ac.getBean("uniConfig");
		SecurityFilter filter = userManager.getSecurityFilter(admin, "enhance", "zh");
		Map pages = uniConfig.getPages("enhance");
		assertFalse(pages.isEmpty());
		Map configs = uniConfig.initAllPageConfig("enhance", filter);
		// Equal key sets mean no page was dropped or added while its config was built.
		assertEquals(pages.keySet(), configs.keySet());
		for (Object config : configs.values()) {
			assertNotNull(config);
		}
	}
}
