/*
 * Starts a report server process from a Java source file under stubs/report-server on a free
 * localhost port before the class runs, and stops it afterwards. proxyToReportServerAt briefly
 * points the reportURL global param at a chosen port and posts the report URL as the body to
 * DispathReportPathServlet. The proxy answers with a report.html link whose query is then replayed
 * against ExportReportServlet. ContainerResponse fails a test if a servlet asks for both the
 * writer and the output stream.
 */
package com.dev.energy.server.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dev.energy.server.LoggedInTestSupport;
import com.dev.energy.server.config.UniConfig;
import com.dev.energy.server.config.globalparam.GlobalParam;
import com.dev.energy.server.config.ui.engine.ReportPage;

import java.io.File;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URL;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.util.FileCopyUtils;

/**
 * Reports: the report page's URL answered by the report server stand-in (stubs/report-server, started here on a
 * free localhost port) through the report proxy (*.report) and ExportReportServlet (/report.html).
 */
public class ReportServletsTest extends LoggedInTestSupport {

	/**
	 * Started once for the class and shared by all its tests; stopReportServer destroys it and
	 * waits for it to end.
	 */
	private static Process reportServer;
	private static int port;

	@BeforeClass
	public static void startReportServer() throws Exception {
		port = freePort();
		File source = new File("../stubs/report-server/ReportServer.java");
		// Runs the current JRE's java launcher directly on the source file, with the port as its
		// only argument, and shares the test's console output.
		reportServer = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", source.getPath(), "" + port)
				.inheritIO().start();
		// Tries to connect up to 100 times, 200 ms apart, which is about 20 seconds, and returns
		// at the first success.
		for (int i = 0; i < 100; i++) {
			try {
				new Socket("localhost", port).close();
				return;
			} catch (Exception notYet) {
				Thread.sleep(200);
			}
		}
		throw new IllegalStateException("report server stand-in did not start from " + source.getAbsolutePath());
	}

	@AfterClass
	public static void stopReportServer() throws Exception {
		reportServer.destroy();
		reportServer.waitFor();
	}

	private static int freePort() throws Exception {
		// Binding port 0 lets the system pick a free port. The socket is closed at once so the
		// child process can bind the port, and the closed socket still reports its number.
		ServerSocket socket = new ServerSocket(0);
		socket.close();
		return socket.getLocalPort();
	}

	/** A response that, like a container's, refuses the output stream after the writer and the other way round. */
	static class ContainerResponse extends MockHttpServletResponse {
		/**
		 * Each flag is set by the first call to its getter; the other getter then fails the test.
		 */
		private boolean writer, stream;

		public PrintWriter getWriter() throws UnsupportedEncodingException {
			assertFalse("getWriter after getOutputStream", stream);
			writer = true;
			return super.getWriter();
		}

		public ServletOutputStream getOutputStream() {
			assertFalse("getOutputStream after getWriter", writer);
			stream = true;
			return super.getOutputStream();
		}
	}

	private ContainerResponse call(HttpServlet servlet, MockHttpServletRequest req) throws Exception {
		MockServletConfig config = new MockServletConfig(servletContext);
		// project_name gives the base that later appears in the rewritten image links of the
		// exported HTML.
		config.addInitParameter("report_server_name", "/report/"); // as in web.xml
		config.addInitParameter("project_name", "http://localhost:8090/report/");
		servlet.init(config);
		ContainerResponse res = new ContainerResponse();
		servlet.service(req, res);
		return res;
	}

	private ContainerResponse proxy(String reportUrl) throws Exception {
		MockHttpServletRequest req = new MockHttpServletRequest(servletContext, "POST", "/x.report");
		// The report URL is sent as the raw request body, not as a parameter.
		req.setContent(reportUrl.getBytes("UTF-8"));
		return call(new DispathReportPathServlet(), req);
	}

	/** The proxy asked for the report query with global param reportURL pointed at serverPort, which is then put back. */
	private ContainerResponse proxyToReportServerAt(int serverPort, String query) throws Exception {
		GlobalParam reportURL = ((UniConfig) ac.getBean("uniConfig")).getGlobalParam("reportURL", "enhance");
		String shipped = reportURL.getValue();
		URL server = new URL(shipped);
		// Keeps the protocol, host and path of the configured URL and swaps only the port.
		reportURL.setValue(new URL(server.getProtocol(), server.getHost(), serverPort, server.getFile()).toString());
		try {
			return proxy(reportURL.getValue() + "?" + query);
		} finally {
			// Restored in finally, so a failing request does not leave the altered port for later
			// tests.
			reportURL.setValue(shipped);
		}
	}

	private ContainerResponse exportReport(String query) throws Exception {
		MockHttpServletRequest req = new MockHttpServletRequest(servletContext, "GET", "/report.html");
		req.setQueryString(query);
		// A null query adds no parameters. Each pair is split on = without URL decoding, so values
		// are passed as they appear.
		for (String pair : query == null ? new String[0] : query.split("&"))
			req.addParameter(pair.split("=")[0], pair.split("=")[1]);
		return call(new ExportReportServlet(), req);
	}

	@Test
	public void reportPageUrlIsFetchedRewrittenAndAnsweredOnce() throws Exception {
		UniConfig uniConfig = (UniConfig) ac.getBean("uniConfig");
		ReportPage page = (ReportPage) uniConfig.getPage("enhance", "userReport");
		// as ReportPageTemplate builds it for user 1 ("userId=?" takes the object id), asked of the stand-in
		ContainerResponse res = proxyToReportServerAt(port, "raq=" + page.getReportFile() + "&" + page.getParameter().replace("?", "1"));
		assertEquals(200, res.getStatus());
		String answer = res.getContentAsString();
		// The proxy answers with a relative link rather than with the report itself.
		assertTrue(answer, answer.startsWith("report.html?id="));
		// Resolving against x.report gives the path a browser would request next.
		URI relative = URI.create("http://localhost/x.report").resolve(answer);
		String webXml = new String(FileCopyUtils.copyToByteArray(new File("src/main/webapp/WEB-INF/web.xml")), "UTF-8");
		// The resolved path must appear as the url-pattern of the exportReport servlet in web.xml,
		// written with no whitespace between the elements.
		assertTrue("lands on ExportReportServlet", webXml.contains(
				"<servlet-name>exportReport</servlet-name><url-pattern>" + relative.getPath() + "</url-pattern>"));

		String html = exportReport(relative.getQuery()).getContentAsString();
		assertTrue(html, html.contains("users.raq") && html.contains("<td>userId</td><td>1</td>"));
		assertTrue(html, html.contains("<img src=\"http://localhost:8090/report/image.png\""));
		// The same id asked a second time gets an empty body and status 500, so each fetched
		// report can be exported only once.
		ContainerResponse again = exportReport(relative.getQuery());
		assertEquals("answered once", "", again.getContentAsString());
		assertEquals(500, again.getStatus());
	}

	@Test
	public void failuresAnswerTheirMessage() throws Exception {
		// Nothing listens on a freshly freed port, so the fetch fails and the proxy answers 500
		// with its fixed message.
		ContainerResponse res = proxyToReportServerAt(freePort(), "raq=x.raq");
		assertEquals(500, res.getStatus());
		assertEquals("when http request the report server,the exception is happened", res.getContentAsString());
		// a server other than the one of reportURL is not asked
		res = proxy("http://localhost:" + port + "/report?raq=users.raq");
		assertEquals(500, res.getStatus());
		// With no query there is no id, and the export servlet answers with the same fixed
		// message.
		assertEquals("when http request the report server,the exception is happened", exportReport(null).getContentAsString());
	}
}
