/*
 * Receives multipart uploads and stores each file part on disk. The root directory comes from the
 * global config parameter named by the part's form field, with a per-day subfolder under it.
 * process loads the page config named by pageId and parses the request into disk-backed items
 * under the container temp dir captured in init. Each file part is checked against the size limit
 * of the page's File widget at the same position, and createTempFile then builds the target path
 * from the session user, the URL-encoded client file name and the current millis. Parse, size and
 * other failures are answered as a 500 with the exception message.
 */
package com.dev.energy.server.servlet;

import com.dev.energy.server.config.UniConfig;
import com.dev.energy.server.config.ui.engine.Page;
import com.dev.energy.server.config.ui.engine.UI;
import com.dev.energy.server.model.security.User;
import com.dev.energy.server.util.URL_Util;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.fileupload.DefaultFileItemFactory;
import org.apache.commons.fileupload.DiskFileUpload;
import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileItemFactory;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 文件上传类
 * 
 * 本类将根据上传的文件指定的上传目录进行上传，按日期建立子目录，
 * 命名为根据当前登录用户的 登录名+浏览器上传的文件名+时间形式命名 形如：
 * user-orgin_name-1970524879.gif。
 * 
 * 
 */
public class FileUploadServlet extends BaseHttpServlet {

	private static final long serialVersionUID = -938917733715613241L;

	protected final Log logger = LogFactory.getLog(getClass());

	/**
	 * Never used directly; createTempFile clones it per call, because one servlet instance serves
	 * concurrent requests and SimpleDateFormat keeps mutable state.
	 */
	protected SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

	protected String fileSep = System.getProperty("file.separator");

	/**
	 * Static, so shared by every instance; process reads it, so init must have run first.
	 */
	private static File servletTempDir;

	public void init(ServletConfig config) throws ServletException {
		super.init(config);
		servletTempDir = (File) getServletConfig().getServletContext()
				.getAttribute("javax.servlet.context.tempdir");
	}

	private File createTempFile(HttpServletRequest req,
			HttpServletResponse res, FileItem fileItem) {

		// Only an existing session is used; when it holds no user, the client is redirected to
		// index.html and null is returned, which makes process stop.
		HttpSession session = req.getSession(false);
		User user = (User) session.getAttribute(LoginServlet.SESSION_USER);

		if (user == null) {
			try {
				res.sendRedirect("index.html");
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		String userName = user.getLoginName();
		String separator = "/";
		// The browser may send a full client path; without any "/" the name is split on backslash,
		// so "C:\docs\a.gif" gives "a.gif".
		if (fileItem.getName().indexOf(separator) == -1) {
			separator = "\\";
		}
		String fileName = StringUtils.substringAfterLast(fileItem.getName(),
				separator);
		// When the name holds no separator at all, substringAfterLast returns empty, so the whole
		// name is kept.
		if (fileName == null || "".equals(fileName))
			fileName = fileItem.getName();
		
		fileName = URL_Util.encoder(fileName);
		
		StringBuilder sb = new StringBuilder();
		// Produces names such as "admin-a.gif-1700000000000"; the millis suffix keeps repeat
		// uploads of one file apart.
		sb.append(userName).append("-").append(fileName).append("-")
				.append(System.currentTimeMillis());
		String autoIncreaseFileName = sb.toString();
		System.out.println("Create FileName:" + autoIncreaseFileName);
		String storeDir = getStoreDir(fileItem.getFieldName());

		File stDir = new File(storeDir);
		if (!stDir.exists()) {
			stDir.mkdirs();
			if (logger.isDebugEnabled()) {
				logger.debug("Upload directory [" + storeDir
						+ "] auto created by system");
			}
		}

		/* 按照时间戳建立目录，方便文件的管理 */
		String currentFileName = new StringBuilder(storeDir).append(fileSep)
				.append(((SimpleDateFormat) formatter.clone()).format(new Date())).toString();
		// The path built above is storeDir plus a yyyy-MM-dd subfolder, created on first use each
		// day.
		File currentDateFile = new File(currentFileName);
		if (!currentDateFile.exists()) {
			currentDateFile.mkdirs();
		}
		String newName = new StringBuilder(currentFileName).append(
				System.getProperty("file.separator")).append(
				autoIncreaseFileName).toString();
		System.out.println("Store File Path:" + newName);
		if (logger.isDebugEnabled()) {
			logger.debug("File with name [" + fileItem.getName()
					+ "] uploaded to [" + storeDir + "] and renamed to ["
					+ newName + "]");
		}

		File result = new File(newName);
		// The empty file is created only when absent; fileItem.write in process then fills or
		// overwrites it.
		if (!result.exists()) {
			try {
				result.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 获取文件上传根目录
	 */
	private String getStoreDir(String key) {
		// The key is the upload's form field name, so each field can map to its own root directory
		// through a global param.
		UniConfig uniConfig = (UniConfig) ac.getBean("uniConfig");
		return uniConfig.getGlobalParam(key).getValue();
	}

	/**
	 * 根据请求中的pageId获取页面配置
	 */
	private Page getPage(HttpServletRequest req) {
		String pageId = req
				.getParameter("pageId");
		Page page = null;
		if (pageId != null) {
			// MODELTYPE is the session attribute LoginServlet stores at login.
			String refModel = req.getSession(false).getAttribute("MODELTYPE")
					.toString();
			page = ((UniConfig) ac.getBean("uniConfig")).getPage(refModel,
					pageId);
		}
		return page;
	}
	
	/* 获取页面file的配置 */
	private com.dev.energy.server.config.ui.engine.File getFileUIByIndex(Page page, int index){
		if (page == null)
			return null;
		List<com.dev.energy.server.config.ui.engine.File> files = new ArrayList<com.dev.energy.server.config.ui.engine.File>();
		for (UI ui : page.getUIs()){
			if(ui instanceof com.dev.energy.server.config.ui.engine.File){
				files.add((com.dev.energy.server.config.ui.engine.File) ui);
			}
		}
		// Index counts file parts only; more file parts than File widgets makes get throw, which
		// process answers as a 500.
		return files.get(index);
	}
	
	public void process(HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException {

		// 获取页面参数
		Page page = getPage(req);

		/*
		 * 设置上传处理的环境。 上传文件的最大长度是由DiskFileUpload的sizeMax属性来设置的，默认是-1，表示没有限制。
		 * 但是用户可以调用setSizeMax( int sizeMax )来自定义最大上传文件尺寸（Byte）。
		 * 属性sizeThreshold规定了上传文件暂存到内存的阈值，当上传文件的尺寸小于这个值时，文件将只存于内存中；当上传文件的尺寸大于这个值时，
		 * 文件将以临时文件的形式存在硬盘中， 该属性的默认值为 10K。
		 */
		FileItemFactory factory = new DefaultFileItemFactory();
		DiskFileUpload upload = new DiskFileUpload();

		/* 上传的文件全部暂存在磁盘中 */
		upload.setSizeThreshold(0);
		upload.setHeaderEncoding("UTF-8");
		upload.setFileItemFactory(factory);
		// The container temp dir holds items while parsing, since the zero threshold keeps nothing
		// in memory.
		upload.setRepositoryPath(servletTempDir.getCanonicalPath());
		// 20 * 1024 * 1024 = 20971520 bytes for the whole request; anything larger makes
		// parseRequest throw a FileUploadException.
		upload.setSizeMax(20 * 1024 * 1024);
		/* 确定请求是否是多媒体标准格式的 */
		boolean multipart = DiskFileUpload.isMultipartContent(req);
		// 如果不是多媒体请求，直接返回，不处理
		if (!multipart) {
			return;
		}

		try {
			List<?> fileItems = upload.parseRequest(req);
			int index = 0;
			for (Object obj : fileItems) {

				FileItem fileItem = (FileItem) obj;
				// only file items have a File widget, so form fields do not count in the index
				if (fileItem.isFormField())
					continue;

				com.dev.energy.server.config.ui.engine.File file = getFileUIByIndex(page, index); 
				
				// The widget's configured size is compared directly with the item's byte count; a
				// larger upload aborts the whole request, including parts not yet written.
				if (file != null && fileItem.getSize() > file.getFileSize()) {
					throw new Exception(
							"Configurate UpLoadFile's Size Smaller Than Real UpLoadFile Size!");
				}

				// An empty name means a file input left blank; it is skipped but still advances
				// index, so later parts stay aligned with their widgets.
				if (!fileItem.isFormField()
						&& !StringUtils.isEmpty(fileItem.getName())) {
					File tempFile = createTempFile(req, res, fileItem);
					if (tempFile == null)
						return;

					/*
					 * 将文件写入目标目录（调用getName( )方法可以获取当前上传文件的原始全路径名）。
					 * 如果通过接口FileItem的write( File uploadedFile )
					 * 方法来实现文件的写入操作，则存在以下的限制：
					 * 
					 * <li>参数为File类型，而不能是OutputStream
					 * <li>源程序中FileItem对象的内容是以临时方式存在的，如果FileItem内容为文件数据，
					 * 且在临时文件没有被垃圾回收程序回收之前FileItem的write( File uploadedFile
					 * )方法没有被调用，则之前保存的文件内容将全部丢失。
					 * <li>如果目标文件已经存在，它将被更新为新保存的文件内容；
					 * <li>如果不存在，则新文件的存储根据操作系统的规则来决定
					 * （比如基于window的NTFS，新的文件将被建立，而 将原有的文件属性和权限移植过来）；
					 * <li>接口FileItem还提供了如下方法： getInputStream()：返回文件数据内容的输入流
					 * getName()：取得当前上传文件的原始名称
					 * getSize()：取得当前上传文件的尺寸 getString()：将文件内容作为字符串返回 delete()：
					 * 删除FileItem内容，释放资源
					 */
					fileItem.write(tempFile);
				}
				index++;
			}
		} catch (FileUploadException e) {
			e.printStackTrace();
			respondWithFailure(res, e);
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e);
			respondWithFailure(res, e);
		}
	}

	private void respondWithFailure(HttpServletResponse res, Exception e) {
		try {
			res.setContentType("text/plain");
			res.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			// String.valueOf turns a null message into the text "null" instead of failing.
			res.getWriter().write(String.valueOf(e.getMessage()));
		} catch (Exception e1) {
			// Writing can fail, for example once the response is already committed, so the error
			// goes to the servlet context log.
			getServletContext().log("respondWithFailure failed while "
					+ "sending the previous failure to the client", e1);
		}
	}
}
