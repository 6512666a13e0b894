/*
 * Proxies a report request: the request body is a report server URL, which is posted to. In the
 * returned HTML, image paths are rewritten from the report server name to this project's name, and
 * the page is stored in ReportHtmlCache. The client receives a relative report.html?id= link for
 * fetching that page. GET behaves like POST, and any failure answers status 500 with a fixed text.
 */
package com.dev.energy.server.servlet;

import com.dev.energy.server.config.UniConfig;

import java.io.BufferedInputStream;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.lang.StringUtils;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class DispathReportPathServlet extends HttpServlet {
	private static final long serialVersionUID = 1647917983358148415L;

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException {
		BufferedInputStream bin = null;
		PostMethod postMethod = null;

		// A single read of up to 2048 bytes supplies the URL; an empty body reads -1, which is
		// clamped to 0 and gives an empty string that then fails the prefix check.
		byte[] buffers = new byte[2048];

		bin = new BufferedInputStream(req.getInputStream());
		int readLength = bin.read(buffers);
		String url = new String(buffers, 0, Math.max(readLength, 0), "UTF-8");

		try {
			// only the report server of global param reportURL is asked, at the address ReportPageTemplate builds
			String reportServer = ((UniConfig) WebApplicationContextUtils.getRequiredWebApplicationContext(
					getServletContext()).getBean("uniConfig")).getGlobalParam("reportURL").getValue();
			// The '?' is required, so with reportURL R the URL R?a=1 passes while R2?a=1 and a
			// bare R are refused.
			if (!url.startsWith(reportServer + "?")) {
				throw new IllegalArgumentException("Not an address of the report server: " + url);
			}
			HttpClient httpClient = new HttpClient();
			postMethod = new PostMethod(url);

			postMethod.setRequestHeader("Content-type",
					"text/plain;charset=utf-8");

			int statusCode = httpClient.executeMethod(postMethod);

			// A non-200 status is only logged; the body is still rewritten, cached and linked.
			if (statusCode != HttpStatus.SC_OK) {
				System.err.println("Method failed: "
						+ postMethod.getStatusLine());
			}

			String responseString = postMethod.getResponseBodyAsString();
			responseString = replacePathByCurrentServiceName(responseString);

			// Combining the time in milliseconds with the session id makes keys differ between
			// sessions; ExportReportServlet reads the key back through its id parameter.
			String reportName = System.currentTimeMillis() + "_"
					+ req.getSession().getId();
			String key = "report.html?id=" + reportName;

			ReportHtmlCache.setReportHTML(reportName, responseString);

			res.setContentType("text/plain;charset=utf-8");
			res.getOutputStream().write(key.getBytes("UTF-8"));
			res.getOutputStream().flush();
		} catch (Exception e) {
			e.printStackTrace();
			res.setContentType("text/plain;charset=utf-8");
			res.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			res
					.getOutputStream()
					.write(
							"when http request the report server,the exception is happened".getBytes("UTF-8"));
			res.getOutputStream().flush();
			return;
		} finally {
			// Runs on both paths; postMethod is still null when the prefix check throws, hence the
			// null test.
			bin.close();
			if (postMethod != null) {
				postMethod.releaseConnection();
			}
			res.getOutputStream().close();
		}
	}

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException {
		doPost(req, res);
	}

	private String replacePathByCurrentServiceName(String responseString) {
		// 从web.xml的初始化参数中取得报表服务的路径和当前工程名称
		String reportServerName = getInitParameter("report_server_name");
		String currentServerName = getInitParameter("project_name");

		if (reportServerName == null || currentServerName == null) {
			return responseString;
		}

		// StringUtils.split treats \r and \n each as a separator and drops empty tokens, so blank
		// lines disappear and every kept line ends in CRLF. A line is rewritten only when its
		// first <img ...> text holds the report server name, and then the name is replaced across
		// the whole line.
		StringBuffer sf = new StringBuffer();
		for (String str : StringUtils.split(responseString, "\r\n")) {
			String imgContent = StringUtils.substringBetween(str, "<img", ">");

			if (imgContent == null
					|| imgContent.indexOf(reportServerName) == -1) {
				sf.append(str + "\r\n");
			} else {
				imgContent = StringUtils
						.replace(str, reportServerName, currentServerName);
				sf.append(imgContent + "\r\n");
			}
		}

		return sf.toString();
	}
}
