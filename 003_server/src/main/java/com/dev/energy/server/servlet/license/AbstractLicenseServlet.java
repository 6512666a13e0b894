/*
 * Base servlet that, during init, finds the web application's Spring context and takes the bean
 * named licenseManager from it, so subclasses can use that bean in their request handlers.
 */
package com.dev.energy.server.servlet.license;

import com.dev.license.client.LicenseManager;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public abstract class AbstractLicenseServlet extends HttpServlet {
  /**
   * Static, so all subclass instances share one reference, and each servlet's init overwrites it
   * with the context of its own servlet context.
   */
  protected static ApplicationContext ac;

  protected LicenseManager licenseManager;

  @Override
  public void init(ServletConfig sc) throws ServletException {
    super.init(sc);

    ac = WebApplicationContextUtils.getRequiredWebApplicationContext(sc.getServletContext());
    licenseManager = (LicenseManager) ac.getBean("licenseManager");
  }
}
