/*
 * Tests the licence request download and the licence upload servlets against a fresh temporary web
 * app folder. setUp builds a mock servlet context rooted at that folder, with its own temp
 * directory and a root Spring context that holds a LicenseManager registered as licenseManager.
 * Each test runs a new servlet through call, which initialises it on that shared context and
 * serves one request. The upload tests post hand-built multipart bodies, then check both the
 * redirect target and whether dev.license was written under WEB-INF/classes.
 */
package com.dev.energy.server.servlet.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dev.license.client.LicenseManager;
import com.dev.license.util.LicenseConverser;
import com.dev.license.util.NetworkUtils;

import java.io.File;

import javax.servlet.http.HttpServlet;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.StaticWebApplicationContext;

/** The licence request download and the licence upload, on a web app folder of their own. */
public class LicenseServletsTest {

	/**
	 * The rule gives each test a new root folder and deletes it afterwards, so a dev.license saved
	 * by one upload test cannot make the no-file test's exists check fail.
	 */
	@Rule
	public TemporaryFolder webapp = new TemporaryFolder();

	private MockServletContext context;

	@Before
	public void setUp() throws Exception {
		// Creates the nested WEB-INF/classes folder ahead of time, since the forged-licence test
		// expects dev.license to appear there.
		webapp.newFolder("WEB-INF", "classes");
		// The resource base is the temp folder as a file: URL, so paths resolved through this
		// context point inside the test's own folder.
		context = new MockServletContext("file:" + webapp.getRoot().getAbsolutePath());
		// Sets the standard servlet temp-directory attribute to a folder inside the web app, so
		// temporary files stay under the test root.
		context.setAttribute("javax.servlet.context.tempdir", webapp.newFolder("tmp"));
		StaticWebApplicationContext ac = new StaticWebApplicationContext();
		ac.getBeanFactory().registerSingleton("licenseManager", new LicenseManager());
		// Stores the static context under Spring's root web application context attribute, the
		// place root-context lookups read from.
		context.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, ac);
	}

	@Test
	public void downloadAnswersTheRequestOfThisMachineAsAttachment() throws Exception {
		MockHttpServletResponse response = call(new DownloadLicenseServlet(), new MockHttpServletRequest("GET", "/downloadLicense"));
		assertEquals("attachment; filename=tms.raw", response.getHeader("content-disposition"));
		assertEquals(NetworkUtils.getMacAddress(),
				LicenseConverser.toProperties(response.getContentAsString()).getProperty("MAC_ADDRESS"));
	}

	@Test
	public void forgedLicenceIsStoredAndLandsOnTheErrorPage() throws Exception {
		// The content is not a valid signed licence, yet it is still expected to be saved as
		// dev.license before the redirect to the error page.
		assertEquals("setupLicenseError.html", upload("forged.license", "TUFDX0FERFJFU1M9MDA=").getRedirectedUrl());
		assertTrue(new File(webapp.getRoot(), "WEB-INF/classes/dev.license").isFile());
	}

	@Test
	public void uploadWithoutFileLandsOnTheLicencePage() throws Exception {
		// An empty file name and empty content stand for a form sent with no file chosen.
		assertEquals("setupLicense.html", upload("", "").getRedirectedUrl());
		assertFalse(new File(webapp.getRoot(), "WEB-INF/classes/dev.license").exists());
	}

	private MockHttpServletResponse upload(String fileName, String content) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/uploadLicense");
		request.setContentType("multipart/form-data; boundary=XyZ");
		// Builds a body with a single part named license, CRLF line ends, and the closing boundary
		// marked by a trailing "--".
		request.setContent(("--XyZ\r\nContent-Disposition: form-data; name=\"license\"; filename=\"" + fileName
				+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n" + content + "\r\n--XyZ--\r\n").getBytes("UTF-8"));
		return call(new UploadLicenseServlet(), request);
	}

	private MockHttpServletResponse call(HttpServlet servlet, MockHttpServletRequest request) throws Exception {
		// Each call initialises a new servlet instance on the one shared context, so download and
		// upload see the same folder and beans.
		servlet.init(new MockServletConfig(context));
		MockHttpServletResponse response = new MockHttpServletResponse();
		servlet.service(request, response);
		return response;
	}
}
