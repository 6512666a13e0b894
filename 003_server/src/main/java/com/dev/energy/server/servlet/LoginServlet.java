/*
 * Authenticates a login form and prepares the session that the other servlets rely on. doPost,
 * which doGet also uses, reads the credentials, model and locale, and falls back to the configured
 * default model. authenticateUser loads the user, then doAuthenticate checks the SHA-1 hash,
 * account expiry, password expiry and the enabled flag, each failure throwing its own
 * AuthenticationException. On failure, the localized message keyed by that exception's simple
 * class name is written and the session is not touched. On success, "success" is written, and the
 * SecurityFilter, user, model and locale are stored in session attributes.
 */
package com.dev.energy.server.servlet;

import com.dev.energy.server.config.UniConfig;
import com.dev.energy.server.exception.AuthenticationException;
import com.dev.energy.server.exception.BadPasswordException;
import com.dev.energy.server.exception.UserExpiredException;
import com.dev.energy.server.exception.UserNotExistException;
import com.dev.energy.server.exception.UserPasswordExpiredException;
import com.dev.energy.server.exception.UserUnabledException;
import com.dev.energy.server.model.security.User;
import com.dev.energy.server.service.security.SecurityFilter;
import com.dev.energy.server.service.security.UserManager;
import com.dev.energy.server.util.LocalizedMessage;

import java.io.IOException;
import java.util.Date;
import java.util.Locale;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class LoginServlet extends HttpServlet {
	private static final long serialVersionUID = -7569314107116412888L;

	private final Log logger = LogFactory.getLog(getClass());

	/**
	 * Static and shared by every instance; init must set it before any request reaches doPost.
	 */
	protected static ApplicationContext ac;

	public static final String MODELTYPE = "MODELTYPE";

	/**
	 * Session key also read by FileUploadServlet and SessionListener to find the logged-in user.
	 */
	public static final String SESSION_USER = "userInSession";
	
	public static final String LOCALE = "LOCALE";

	public void init(ServletConfig config) throws ServletException {
		super.init(config);
		ac = WebApplicationContextUtils
				.getRequiredWebApplicationContext(config.getServletContext());
	}

	protected void doGet(HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException {
		doPost(req, res);
	}

	protected void doPost(HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException {

		String loginName = req.getParameter("login_name");
		String password = req.getParameter("password");
		String referenceModel = req.getParameter("reference_model");
		String locale = req.getParameter("locale");
		// no model chosen on the login form: the default one, as the RPC side assumes
		if (referenceModel == null || referenceModel.length() == 0) {
			referenceModel = ((UniConfig) ac.getBean("uniConfig")).getDefaultReferenceModel();
		}
		
		User loginUser = null;
		try {
			loginUser = authenticateUser(loginName, password,
					referenceModel, locale);
		} catch (AuthenticationException e) {
			e.printStackTrace();
			// The exception's simple class name, such as "BadPasswordException", is the message
			// key, so a new exception type needs a matching localized entry.
			String hintMsg = LocalizedMessage.getLocalizedMessage(e.getClass().getSimpleName(),
					referenceModel, locale);
			// Sent as UTF-8 bytes with no content type set; the client compares the body text with
			// "success".
			res.getOutputStream().write(hintMsg.getBytes("UTF-8"));
			return;
		}
		res.getOutputStream().write("success".getBytes());
		SecurityFilter sf = buildSecurityFilter(loginUser, referenceModel, locale);

		// getSession() creates the session if none exists, so a successful login always leaves
		// one.
		req.getSession().setAttribute("securityFilterInSession", sf);
		req.getSession().setAttribute(SESSION_USER, loginUser);
		req.getSession().setAttribute(MODELTYPE, referenceModel);
		req.getSession().setAttribute(LOCALE, locale);
	}

	protected SecurityFilter buildSecurityFilter(User loginUser,
			String referenceModel, String locale) {		
		UserManager userManager = (UserManager) ac.getBean("userManager");
		UniConfig uniConfig = (UniConfig) ac.getBean("uniConfig");
		SecurityFilter sf = userManager.getSecurityFilter(loginUser,
				referenceModel, locale);
		// The filter receives every menu item of the model; what it hides is decided inside
		// SecurityFilter.
		sf.setAllMenuItems(uniConfig.getMenuItems(referenceModel));
		return sf;
	}

	/**
	 * 认证用户
	 * 
	 * @param loginName
	 * @param rawPass
	 * @param refModel
	 * @param language
	 * @return 认证通过的用户
	 * @throws AuthenticationException
	 */
	protected User authenticateUser(String loginName, String rawPass,
			String refModel, String language) throws AuthenticationException {
		UserManager userManager = (UserManager) ac.getBean("userManager");
		// 查找用户是否存在
		User user = userManager.retrieve(loginName);
		if (user == null) {
			throw new UserNotExistException("User [" + loginName
					+ "] not exist");
		}

		/* 身份认证 */
		doAuthenticate(user, rawPass);

		user.setReferenceModel(refModel);
		// A null language defaults to "zh"; the locale is used for messages and the security
		// filter.
		user.setLocale(new Locale(language == null ? "zh" : language));

		return user;
	}

	/*
	 * 认证密码及用户状态，不通过则抛出异常
	 */
	private void doAuthenticate(User user, String rawPass)
			throws AuthenticationException {
		// shaHex yields 40 lowercase hex chars, so stored passwords must use the same form to
		// match.
		String encodePassword = DigestUtils.shaHex(rawPass);
		if (!user.getPassword().equals(encodePassword)) {
			logger.warn("Unidentical password");
			throw new BadPasswordException("User["+user.getLoginName()+"] password is not identical");
		}

		// A null expiry date means the account never expires; because of the check order, a wrong
		// password on an expired account reports BadPasswordException.
		if (user.getExpiryDate() != null && user.getExpiryDate().before(new Date())) {
			logger.warn("User ["+user.getLoginName() + "] expired");
			throw new UserExpiredException("User["+user.getLoginName()+"] is expired");
		}
		
		if (user.getPasswordExpiryDate() != null
				&& user.getPasswordExpiryDate().before(new Date())) {
			logger.warn("User password expired");
			throw new UserPasswordExpiredException("User["+user.getLoginName()+"] password is expired");			
		}

		// The enabled flag is checked last, so a disabled user only sees this message after the
		// password and both dates pass.
		if (!user.isEnabled()) {
			logger.warn("User is not enabled");
			throw new UserUnabledException("User["+user.getLoginName()+"] is not enabled");

		}		
	}

}
