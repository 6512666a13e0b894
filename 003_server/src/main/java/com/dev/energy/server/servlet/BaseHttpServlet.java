/*
 * Base servlet that looks up the Spring web context once at init and sends both GET and POST to
 * one abstract process method, so subclasses handle either verb the same way.
 */
package com.dev.energy.server.servlet;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * Servlet基类：初始化时取得Spring上下文，GET和POST都交给process处理
 */
public abstract class BaseHttpServlet extends HttpServlet {

	private static final long serialVersionUID = 4207364530917474718L;

	protected ApplicationContext ac;

	public void init(ServletConfig config) throws ServletException {
		super.init(config);
		// Throws IllegalStateException at init when no root web application context is registered,
		// so the servlet fails to start rather than failing on each request.
		ac = WebApplicationContextUtils.getRequiredWebApplicationContext(config.getServletContext());
	}

	protected void doGet(HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException {
		process(req, res);
	}

	protected void doPost(HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException {
		process(req, res);
	}

	public abstract void process(HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException;
}
