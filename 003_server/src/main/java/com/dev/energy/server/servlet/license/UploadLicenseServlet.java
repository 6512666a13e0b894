/*
 * Receives a multipart license upload, writes the first named file part to disk, then asks the
 * license manager to verify that path and redirects the browser to a page chosen by the result.
 * init records the container's temporary directory and the licenseLocation context init parameter.
 * doPost uses the temporary directory as the upload repository. When the parameter is set, doPost
 * writes to that path instead of WEB-INF/classes/dev.license. Either path is first mapped to a
 * file system path through getRealPath.
 */
package com.dev.energy.server.servlet.license;

import com.dev.license.InvalidLicenseException;
import com.dev.license.LicenseExpiredException;
import com.dev.license.MissingLicenseException;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.DiskFileUpload;
import org.apache.commons.fileupload.FileItem;
import org.apache.commons.lang.StringUtils;

public class UploadLicenseServlet extends AbstractLicenseServlet {
  private static final long serialVersionUID = -1;

  public static final String LICENSE_LOCATION_PARAM = "licenseLocation";

  private File servletTempDir;

  private String licenseLocation;

  private final String licenseName = "dev.license";

  @Override
  public void init(ServletConfig config) throws ServletException {
    super.init(config);
    // Standard servlet context attribute naming the container's per-application temporary
    // directory; doPost dereferences it, so it must be present.
    servletTempDir = (File) getServletConfig().getServletContext().getAttribute("javax.servlet.context.tempdir");
    licenseLocation = config.getServletContext().getInitParameter(LICENSE_LOCATION_PARAM);
  }

  @Override
  protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
    DiskFileUpload upload = new DiskFileUpload();
    // A threshold of 0 stores every uploaded item in the repository directory rather than in
    // memory.
    upload.setSizeThreshold(0);
    upload.setRepositoryPath(servletTempDir.getAbsolutePath());
    boolean multipart = DiskFileUpload.isMultipartContent(req);
    // A request that is not multipart ends here with no redirect and no body.
    if (!multipart) return;

    String separator = System.getProperty("file.separator");
    // A web-app-relative directory such as /WEB-INF/classes/ on Unix; the file name is appended
    // only when no licenseLocation is configured.
    String licensePath = separator + "WEB-INF" + separator + "classes" + separator;

    try {
      //如果定义了 license path 参数则按照定义路径放置 license文件
      List fileItems = upload.parseRequest(req);
      // only the first uploaded file with a non-empty name is written
      Iterator i = fileItems.iterator();
      while (i.hasNext()) {
        FileItem fileItem = (FileItem) i.next();
        if (!fileItem.isFormField()) {
          //File Name Not Blank
          if (StringUtils.isNotEmpty(fileItem.getName())) {
            // This runs at most once because the loop breaks after the first write; if no file
            // part has a name, licensePath stays as the bare directory path, and that is what gets
            // verified.
            if (StringUtils.isEmpty(licenseLocation)) {
              licensePath += licenseName;
            } else {
              licensePath = licenseLocation;
            }
            licensePath = this.getServletContext().getRealPath(licensePath);
            //Delete an already existing license
            File file = new File(licensePath);
            // The existing license is removed before the upload is written to the same path.
            if (file.exists()) file.delete();
            fileItem.write(new File(licensePath));
            break;
          }
        }
      }
    } catch (Exception e) {
      // Parse and write failures are only printed; verification below still runs on whatever path
      // was computed.
      e.printStackTrace();
    }

    //校验 license 合法性
    try {
      // A valid license redirects to mainFrame.html; each license exception type maps to its own
      // setup page.
      licenseManager.verifyLicense(licensePath);
      resp.sendRedirect("mainFrame.html");
    } catch (InvalidLicenseException e) {
      e.printStackTrace();
      resp.sendRedirect("setupLicenseError.html");
    } catch (LicenseExpiredException e) {
      e.printStackTrace();
      resp.sendRedirect("setupLicenseExpired.html");
    } catch (MissingLicenseException e) {
      e.printStackTrace();
      resp.sendRedirect("setupLicense.html");
    }
  }
}
