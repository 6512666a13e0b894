/*
 * Checks that RemoteServiceServlet refuses calls when the licence is unusable: one case writes a
 * junk licence file and the other leaves no licence file at all. Both cases build a throwaway
 * webapp folder, a minimal Spring context holding only a LicenseManager, and a servlet whose
 * processCall only records that it ran. Each then posts a call and expects a redirect to the
 * licence setup page with processCall never reached.
 */
package com.dev.energy.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dev.license.client.LicenseManager;

import java.io.File;
import java.io.FileWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.StaticWebApplicationContext;

public class RemoteServiceServletTest {

	@Rule
	public TemporaryFolder webapp = new TemporaryFolder();

	/**
	 * Set only by the overriding processCall, so it stays false when the licence check stops the
	 * call.
	 */
	private boolean called;

	@Test
	public void callWithoutValidLicenceIsRedirectedAndNotProcessed() throws Exception {
		File classes = webapp.newFolder("WEB-INF", "classes");
		FileWriter writer = new FileWriter(new File(classes, "dev.license"));
		writer.write("not a licence");
		writer.close();
		assertRefused();
	}

	@Test
	public void callWithNoLicenceFileIsRedirected() throws Exception {
		// Creates WEB-INF/classes holding an empty context file but no licence file.
		new File(webapp.newFolder("WEB-INF", "classes"), "applicationContext.xml").createNewFile();
		assertRefused();
	}

	private void assertRefused() throws Exception {
		MockServletContext context = new MockServletContext("file:" + webapp.getRoot().getAbsolutePath());
		StaticWebApplicationContext ac = new StaticWebApplicationContext();
		ac.getBeanFactory().registerSingleton("licenseManager", new LicenseManager());
		context.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, ac);

		RemoteServiceServlet servlet = new RemoteServiceServlet() {
			public String processCall(String payload) {
				called = true;
				return "";
			}
		};
		servlet.init(new MockServletConfig(context));
		MockHttpServletRequest request = new MockHttpServletRequest(context, "POST", "/app/energy/energyGwt.gwt");
		// The context path /app is the prefix of the expected redirect URL.
		request.setContextPath("/app");
		request.setContent("payload".getBytes("UTF-8"));
		MockHttpServletResponse response = new MockHttpServletResponse();
		servlet.doPost(request, response);

		assertEquals("/app/setupLicense.html", response.getRedirectedUrl());
		assertFalse(called);
	}
}
