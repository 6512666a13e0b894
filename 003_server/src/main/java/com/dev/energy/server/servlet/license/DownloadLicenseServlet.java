/*
 * Answers a GET with a newly generated license as a download named tms.raw, using the license
 * manager inherited from the base servlet; POST falls through to the default handling.
 */
package com.dev.energy.server.servlet.license;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.util.FileCopyUtils;

public class DownloadLicenseServlet extends AbstractLicenseServlet {
  private static final long serialVersionUID = -2015437536710418158L;

  @Override
  protected void doGet(HttpServletRequest req, HttpServletResponse response) throws ServletException, IOException {
    req.setCharacterEncoding("utf-8");
    response.setHeader("content-disposition", "attachment; filename=tms.raw");
    response.setCharacterEncoding("utf-8");
    // The license string is encoded with the platform default charset and copied to the raw output
    // stream, so the utf-8 response encoding set above has no effect on these bytes.
    FileCopyUtils.copy(licenseManager.newLicense().getBytes(), response.getOutputStream());
  }

  @Override
  protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
    // Delegates to HttpServlet's default doPost, which rejects the method with an error status.
    super.doPost(req, resp);
  }

}
