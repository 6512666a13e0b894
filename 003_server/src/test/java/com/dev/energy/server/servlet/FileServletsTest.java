/*
 * Runs the upload, view and download servlets against the real context. The three upload-directory
 * global params are pointed into a JUnit temporary folder and set back to their configured values
 * after each test. Uploads are multipart POSTs from the welcomePageEdit form, and stored files
 * land in otherFileDir under a folder named for the current date, which today points at. stored()
 * writes files there directly so view and download can be tested without an upload. call()
 * initialises each servlet with the shared servlet context before serving a single request.
 */
package com.dev.energy.server.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dev.energy.server.LoggedInTestSupport;
import com.dev.energy.server.RemoteQueryServlet;
import com.dev.energy.server.action.DealParamAction;
import com.dev.energy.server.config.UniConfig;
import com.dev.energy.server.config.ui.engine.Mapping;
import com.dev.energy.server.config.ui.engine.UI;
import com.dev.energy.server.web.security.UserHolder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

import javax.servlet.http.HttpServlet;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.util.FileCopyUtils;

/** Files: upload (*.fileUpload), view (*.fileView), download (*.fileDownload), on the upload dirs of a temp folder. */
public class FileServletsTest extends LoggedInTestSupport {

	/**
	 * Names of the global params that hold upload directories; shipped keeps their values at the
	 * same index.
	 */
	private static final String[] DIRS = { "tempFileDir", "imageFileDir", "otherFileDir" };

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final String[] shipped = new String[DIRS.length];
	private UniConfig uniConfig;
	private File today;

	@Before
	public void useTempDirs() throws Exception {
		new RemoteQueryServlet().init(new MockServletConfig(servletContext)); // FileUploadUtils takes its context
		uniConfig = (UniConfig) ac.getBean("uniConfig");
		for (int i = 0; i < DIRS.length; i++) {
			// Saved before overwriting so shippedDirs can put each value back. Without it, later
			// tests would keep using a temp folder that JUnit has already deleted.
			shipped[i] = uniConfig.getGlobalParam(DIRS[i]).getValue();
			uniConfig.getGlobalParam(DIRS[i]).setValue(new File(tmp.getRoot(), DIRS[i]).getPath());
		}
		// Matches the per-day folder that uploads go to under otherFileDir, named in yyyy-MM-dd
		// form.
		today = new File(tmp.getRoot(), "otherFileDir/" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
	}

	@After
	public void shippedDirs() {
		for (int i = 0; i < DIRS.length; i++)
			uniConfig.getGlobalParam(DIRS[i]).setValue(shipped[i]);
	}

	private MockHttpServletResponse call(HttpServlet servlet, MockHttpServletRequest req) throws Exception {
		servlet.init(new MockServletConfig(servletContext));
		MockHttpServletResponse res = new MockHttpServletResponse();
		servlet.service(req, res);
		return res;
	}

	/** The FileUI form of welcomePageEdit: a form field, then its file widget named by storeDir. */
	private void upload(String fileName, String content) throws Exception {
		// The body has two parts: a plain field, note, with value x, then the file part named
		// otherFileDir, whose name selects the target directory. The closing boundary ends with
		// two extra dashes.
		String b = "----b0undary", crlf = "\r\n";
		String body = "--" + b + crlf + "Content-Disposition: form-data; name=\"note\"" + crlf + crlf + "x" + crlf
				+ "--" + b + crlf + "Content-Disposition: form-data; name=\"otherFileDir\"; filename=\"" + fileName + "\""
				+ crlf + "Content-Type: text/plain" + crlf + crlf + content + crlf + "--" + b + "--" + crlf;
		MockHttpServletRequest req = new MockHttpServletRequest(servletContext, "POST", "/x.fileUpload");
		// Shares the logged-in session, so the upload runs as admin and the stored names start
		// with admin-.
		req.setSession(request.getSession());
		req.setParameter("pageId", "welcomePageEdit");
		req.setContentType("multipart/form-data; boundary=" + b);
		req.setContent(body.getBytes("UTF-8"));
		call(new FileUploadServlet(), req);
	}

	@Test
	public void uploadStoresUnderTheFieldsDirAndTheCommitTakesTheNewest() throws Exception {
		login("admin", "admin");
		upload("report.txt", "first");
		// The short pause gives the second upload a later numeric suffix, so the two copies get
		// different names and the newest can be told apart.
		Thread.sleep(5);
		upload("report.txt", "second");
		assertEquals(2, today.list().length);
		// Stored names are loginName-fileName- followed by digits. Stripping the digits leaves the
		// fixed prefix, which is the same for both files, so the listing order does not matter.
		assertEquals("admin-report.txt-", today.list()[0].replaceAll("\\d+$", ""));

		Mapping mapping = new Mapping();
		mapping.setId("attachment");
		mapping.setClassName("file");
		DealParamAction commit = action("dealParamAction");
		// The client sends the browser's fake path. Only the file name report.txt is matched, and
		// of the two stored copies the newest one, holding "second", is returned.
		File found = (File) commit.getMappingValue(null, Collections.singletonMap("attachment", "C:\\fakepath\\report.txt"), mapping, null);
		assertEquals("second", new String(FileCopyUtils.copyToByteArray(found), "UTF-8"));
	}

	@Test
	public void uploadLargerThanTheFileWidgetAllowsIsNotStored() throws Exception {
		login("admin", "admin");
		// Searches the page's widgets, and the last File widget found is used.
		com.dev.energy.server.config.ui.engine.File widget = null;
		for (UI ui : uniConfig.getPage("enhance", "welcomePageEdit").getUIs())
			if (ui instanceof com.dev.energy.server.config.ui.engine.File)
				widget = (com.dev.energy.server.config.ui.engine.File) ui;
		long allowed = widget.getFileSize();
		// The limit is lowered to 4 bytes, so the 5-byte upload exceeds it and the 4-byte one
		// fits. The finally block restores the size because the widget belongs to the shared
		// configuration.
		widget.setFileSize(4);
		try {
			upload("big.txt", "12345");
			upload("small.txt", "1234");
		} finally {
			widget.setFileSize(allowed);
		}
		// Only the 4-byte file was kept.
		assertEquals(1, today.list().length);
		assertEquals("admin-small.txt-", today.list()[0].replaceAll("\\d+$", ""));
	}

	private void stored(String name, String content) throws Exception {
		today.mkdirs();
		FileCopyUtils.copy(content.getBytes("UTF-8"), new File(today, name));
	}

	private MockHttpServletResponse get(HttpServlet servlet, String fileName) throws Exception {
		// With a null file name, no fileName parameter is set at all, which covers the
		// missing-parameter case.
		MockHttpServletRequest req = new MockHttpServletRequest(servletContext, "GET", "/x.file");
		if (fileName != null)
			req.setParameter("fileName", fileName);
		return call(servlet, req);
	}

	@Test
	public void viewStreamsTheStoredFile() throws Exception {
		stored("admin-pic.png-1", "PNG bytes");
		assertEquals("PNG bytes", get(new FileViewServlet(), "admin-pic.png-1").getContentAsString());
		// An unknown name answers an empty body.
		assertEquals("", get(new FileViewServlet(), "admin-missing.png-1").getContentAsString());
	}

	@Test
	public void downloadSendsAnAttachmentWithTheOriginalName() throws Exception {
		// Clears any user on the thread first, so the null check at the end shows the servlet left
		// none behind.
		UserHolder.setUser(null);
		stored("admin-a%2Bb.txt-7", "text");
		MockHttpServletResponse res = get(new FileDownloadServlet(), "admin-a%2Bb.txt-7");
		// The stored name admin-a%2Bb.txt-7 loses its login prefix and numeric suffix, and %2B is
		// URL-decoded to +, which gives a+b.txt.
		assertEquals("attachment; filename=a+b.txt", res.getHeader("content-disposition"));
		assertEquals("text", res.getContentAsString());
		assertNull("no user left on the thread", UserHolder.getUser());

		// Without a fileName, the response has no header and no body.
		res = get(new FileDownloadServlet(), null);
		assertNull(res.getHeader("content-disposition"));
		assertEquals("", res.getContentAsString());
	}
}
