/*
 * Sends a previously uploaded file back to the browser as an attachment. process reads the
 * fileName parameter and derives a short download name from the part between the first and last
 * hyphen. It sets the content-disposition header, resolves the stored file through FileUploadUtils
 * and copies its bytes to the response. A missing parameter, an unresolved file or an absent file
 * ends the request with nothing written to the body.
 */
package com.dev.energy.server.servlet;

import com.dev.energy.server.util.FileUploadUtils;
import com.dev.energy.server.util.URL_Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.util.FileCopyUtils;

public class FileDownloadServlet extends BaseHttpServlet {

	private static final long serialVersionUID = -5819071918882193195L;
	protected final Log logger = LogFactory.getLog(getClass());

	public static final String FILE_NAME_PARAM = "fileName";


	/**
	 * 首末匹配字符
	 * 
	 */
	public static String substringBetweenFirstAndLast(String str, String first, String last) {
        if (str == null || first == null || last == null) {
            return null;
        }
        int start =str.indexOf(first);
        if (start!= -1) {
            int end = str.lastIndexOf(last);
            // With only one hyphen, the first and last indexes are equal and null is returned, so
            // process falls back to the whole name.
            if (end > start) {
                // start + 1 skips exactly one character, matching the single-character delimiter
                // process passes; "admin-a.gif-123" gives "a.gif".
                return str.substring(start + 1, end);
            }
        }
        return null;
    }
	
	public void process(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		 req.setCharacterEncoding("utf-8");
		String fileName = req.getParameter("fileName");	
		
		 if (fileName != null) {
		 String realFileName = substringBetweenFirstAndLast(fileName, "-", "-");
		 if (realFileName == null) {
			 realFileName = fileName;
		 }
		 realFileName = URL_Util.decoder(realFileName);
		 // Each GBK byte becomes one ISO-8859-1 char, so the container writes the GBK bytes
		 // unchanged into the header.
		 realFileName = new String(realFileName.getBytes("gbk"),"iso-8859-1");
		 resp.setHeader("content-disposition", "attachment; filename="+realFileName);
			if (logger.isDebugEnabled()) {
				logger.debug("Request to retrieve file [" + fileName + "]");
			}
			// The full stored name, not the shortened download name, locates the file on disk.
			File viewFile = FileUploadUtils.getUploadedFile(fileName);
			if (viewFile == null) {
				return;
			}			
			InputStream is = null;
			if (!viewFile.exists()) {
				return;
			}
				is = new FileInputStream(viewFile);
			FileCopyUtils.copy(is, resp.getOutputStream());
		}
	}
}
