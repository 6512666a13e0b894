/*
 * Serves HTML cached by DispathReportPathServlet: the id parameter is the key it returned, and the
 * cached page is written as UTF-8 HTML, with GET behaving like POST. Without an id, a fixed text
 * is sent with status 200, and any exception gives status 500.
 */
package com.dev.energy.server.servlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ExportReportServlet extends HttpServlet {
	private static final long serialVersionUID = 6347913293423023913L;

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException {
		try {
			String reportName = req.getParameter("id");

			if (reportName == null) {
				res.setContentType("text/plain;charset=utf-8");
				res.setStatus(HttpServletResponse.SC_OK);
				res
						.getOutputStream()
						.write(
								"when http request the report server,the exception is happened".getBytes("UTF-8"));
			} else {
				String html = ReportHtmlCache.getReportHtml(reportName);

				res.setContentType("text/html;charset=utf-8");
				res.setStatus(HttpServletResponse.SC_OK);
				res.getOutputStream().write(html.getBytes("UTF-8"));
				res.getOutputStream().flush();
			}
		} catch (Exception e) {
			// a report not in the cache (already answered, or of another day) has no html
			e.printStackTrace();
			res.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		} finally {
			// The stream is closed on every path, including the error path where nothing was
			// written.
			res.getOutputStream().close();
		}
	}

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException {
		doPost(req, res);
	}

}
