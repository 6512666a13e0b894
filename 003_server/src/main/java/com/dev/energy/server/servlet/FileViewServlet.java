/*
 * Serves the raw bytes of an uploaded file on GET. The fileName parameter is resolved through
 * FileUploadUtils, and an existing file is read fully into memory and then written to the
 * response. A missing parameter, an unresolved file or an absent file gives an empty response.
 * POST falls through to HttpServlet's default handling.
 */
package com.dev.energy.server.servlet;

import com.dev.energy.server.util.FileUploadUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.util.FileCopyUtils;

public class FileViewServlet extends HttpServlet {

	private static final long serialVersionUID = -5819071918882193195L;
	protected final Log logger = LogFactory.getLog(getClass());

	public static final String FILE_NAME_PARAM = "fileName";

	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		String fileName = req.getParameter(FILE_NAME_PARAM);
		if (fileName != null) {

			if (logger.isDebugEnabled()) {
				logger.debug("Request to retrieve file [" + fileName + "]");
			}
			File viewFile = FileUploadUtils.getUploadedFile(fileName);
			
			if(viewFile == null){
				return;
			}
			
			InputStream is = null;
			if(!viewFile.exists()){
				return;
			} else {
				is = new FileInputStream(viewFile);
			}
			
			// Spring's copyToByteArray reads the whole file and closes the stream, so memory use
			// grows with file size.
			byte[] image = FileCopyUtils.copyToByteArray(is);
			if (image != null) {
				FileCopyUtils.copy(image, resp.getOutputStream());
			}		
		}
	}

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		// HttpServlet's default doPost answers with an error status, so only GET serves files.
		super.doPost(req, resp);
	}
	
	
}
