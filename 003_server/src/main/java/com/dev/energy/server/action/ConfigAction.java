/*
 * Serves client configuration. config builds a ConfigContext from localized messages, validators,
 * the server list and global parameters, and turns any failure into a ConfigContextAlertException
 * with localized text. The other public methods return page configurations filtered by the
 * session's SecurityFilter, page summaries, and re-read global parameters. Several methods fall
 * back to the session's MODELTYPE attribute when the inherited referenceModel is null.
 */
package com.dev.energy.server.action;

import com.dev.energy.client.config.page.PageConfig;
import com.dev.energy.client.context.ConfigContext;
import com.dev.energy.client.exception.ConfigContextAlertException;
import com.dev.energy.client.validate.Validator;
import com.dev.energy.server.config.ServerList;
import com.dev.energy.server.config.UniConfig;
import com.dev.energy.server.config.globalparam.GlobalParam;
import com.dev.energy.server.config.ui.engine.Page;
import com.dev.energy.server.exception.InitGlobalParamException;
import com.dev.energy.server.exception.InitValidatorException;
import com.dev.energy.server.exception.base.BaseInitException;
import com.dev.energy.server.security.acegi.holder.SecurityContextHolder;
import com.dev.energy.server.service.security.SecurityFilter;
import com.dev.energy.server.service.security.UserManager;
import com.dev.energy.server.util.LocalizedMessage;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactoryUtils;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * 读取客户端配置信息
 * 
 */
public class ConfigAction extends AbstractAction implements ApplicationContextAware
{
	private ApplicationContext ac;
	protected UserManager userManager;
	protected ServerList serverList;
	/**
	 * Source of global parameters, pages and page configurations for the lookups here.
	 */
	protected UniConfig uniConfig;
	
	public UniConfig getUniConfig() {
		return uniConfig;
	}

	public void setUniConfig(UniConfig uniConfig) {
		this.uniConfig = uniConfig;
	}

	/**
	 * Example: a BaseInitException with key "k" and localized message "m" yields "[k]m", while an
	 * empty key yields just "m". Any other exception is logged and replaced by the
	 * "configContext.exception.message" text, so the original exception is not passed to the
	 * caller.
	 */
	public ConfigContext config()
	{
		try
		{
			return configPri();
		}
		catch (BaseInitException init)
		{
			String mess = LocalizedMessage.getLocalizedMessage(init
					.getMessage(), referenceModel, localeName);
			String key = init.getKey();
			throw new ConfigContextAlertException(
					("".equals(key) ? key
							: "[" + key + "]") + mess);
		}
		catch (Exception e)
		{
			if (logger.isErrorEnabled())
			{
				logger.error(e);
				e.printStackTrace();
			}
			String mess = LocalizedMessage.getLocalizedMessage(
					"configContext.exception.message", referenceModel,
					localeName);
			throw new ConfigContextAlertException(mess);
		}
	}

	/*
	 * 加载config配置入内存变量中
	 */
	@SuppressWarnings("unchecked")
	private ConfigContext configPri() throws Exception
	{
		// Page information is not part of this context; the page methods below supply it per page.
		ConfigContext context = new ConfigContext();

		context.setCachedLocalizedMessages(initLocalizedMessages(referenceModel, localeName));
		context.setCachedValidators(initValidators(referenceModel, localeName));
		context.setServerList(serverList.getServerList());
		context.setGlobalParams(initGlobalParams());
		if (logger.isDebugEnabled())
			logger
					.debug("generate ConfigContext successfully!(without pageinfo)");
		return context;
	}
	
	public Map reInitGlobalParams(Map map) {
		return initGlobalParams();
	}
	
	/**
	 * Returns each global parameter's client form for the reference model, keyed by name. A
	 * parameter without a module is always included; one with a module is included only when it
	 * equals the session's "module" attribute. So a null session module admits only module-free
	 * parameters. The first parameter that fails stops the loop with an InitGlobalParamException
	 * naming its key.
	 */
	public Map<String,Object> initGlobalParams() {
		if(referenceModel == null) {
			setReferenceModel(SecurityContextHolder.getCurrentSession().getAttribute("MODELTYPE").toString());
		}
		Object module = SecurityContextHolder.getCurrentSession().getAttribute("module");
		Map<String,Object> gps = new HashMap<String,Object>();
		for(String key:uniConfig.getGlobalParams(referenceModel).keySet()) {
			try
			{
				GlobalParam gp = uniConfig.getGlobalParam(key, referenceModel);
				if (StringUtils.isEmpty(gp.getModule())) {
					gps.put(key, gp.getClientGlobal());
				} else {
					if(StringUtils.isNotEmpty(gp.getModule()) && gp.getModule().equals(module))
						gps.put(key, gp.getClientGlobal());
				}
			}
			catch (Exception e)
			{
				if (logger.isErrorEnabled())
				{
					logger.error(e);
				}
				throw new InitGlobalParamException(key,
						"initGlobalParam.exception.message");
			}
		}
		
		
		
		return gps;
	}
	
	/**
	 * 初始化国际化资源变量
	 * 
	 * <p>
	 * 取得指定语言的资源列表
	 */
	public Map initLocalizedMessages(String referenceModel, String locale)
	{
		Map<String, Map<String, String>> map = LocalizedMessage.messages.get(referenceModel);
		map.get(locale).putAll(LocalizedMessage.energyMessages.get(locale));
		map.get(locale).putAll((Map<String, String>) ((Map) LocalizedMessage.enumerateMessage.get(referenceModel)).get(locale));
		return (Map) map.get(locale);
	}

	/**
	 * 初始化客户端表单校验list
	 */
	@SuppressWarnings("unchecked")
	public Map initValidators(String referenceModel, String localeName)
	{
		localeName = localeName == null ? "zh" : localeName;
		referenceModel = referenceModel == null ? "origen" : referenceModel;
		try
		{
			// Collects every singleton Validator bean in this context and its ancestors, keyed by
			// bean name. Each gets its message key as its message and "required" as its
			// empty-field message. The beans are changed in place, so repeated calls reapply the
			// same values. Any failure becomes an InitValidatorException with an empty key.
			Map validators = BeanFactoryUtils
					.beansOfTypeIncludingAncestors(ac, Validator.class,
							false, false);
			for (Object value : validators.values())
			{
				Validator validator = (Validator) value;

				validator.setMessage(validator.getMessageKey());
				validator.setEmptyMessage("required");

			}
			return validators;

		}
		catch (Exception e)
		{
			if (logger.isErrorEnabled())
				logger.error(e);
			throw new InitValidatorException("",
					"initValidator.exception.message");
		}
	}

	/**
	 * Reads the SecurityFilter stored in the session under "securityFilterInSession" and asks
	 * uniConfig for the page's configuration under the current reference model. getSession(false)
	 * does not create a session.
	 */
	public PageConfig getPageConfigLocalizedMessagesByPageId(String pageId) {
		SecurityFilter sf = (SecurityFilter) getThreadLocalRequest()
				.getSession(false).getAttribute(
						"securityFilterInSession");
		PageConfig pageConfig = uniConfig.getPageConfigByPageId(pageId,
				referenceModel, sf);
		return pageConfig;
	}
	
	/**
	 * Performs the same lookup as getPageConfigLocalizedMessagesByPageId.
	 */
	public PageConfig getPageConfigByPageId(String pageId) {
		SecurityFilter sf = (SecurityFilter) getThreadLocalRequest()
				.getSession(false).getAttribute(
						"securityFilterInSession");
		PageConfig pageConfig = uniConfig.getPageConfigByPageId(pageId,
				referenceModel, sf);
		return pageConfig;
	}
	
	/**
	 * Bundles one page's configuration, the client global parameters and the validators under
	 * "pageConfig", "globalParam" and "validate".
	 */
	public Map getPageConfigGlobalParamByPageId(String pageId) {
		Map result = new HashMap();
		result.put("pageConfig", getPageConfigLocalizedMessagesByPageId(pageId));
		result.put("globalParam", uniConfig.getClientGlobalParams(referenceModel));
		result.put("validate", initValidators(referenceModel, localeName));
		return result;
	}
	

	/**
	 * Summarizes a page as strings: id, title, the page object's simple class name as "pageType",
	 * width and height. The session fallback here assigns referenceModel directly.
	 */
	public Map getPageInfoByPageId(String pageId) {
		Map<String, String> result = new HashMap<String, String>();
		if(referenceModel == null) {
			referenceModel = SecurityContextHolder.getCurrentSession().getAttribute("MODELTYPE").toString();
		}
		Page page = uniConfig.getPage(referenceModel, pageId);
		String pageType = page.getClass().getSimpleName();
		result.put("pageId", page.getId());
		result.put("title", page.getTitle());
		result.put("pageType", pageType);
		result.put("width", page.getWidth());
		result.put("height", page.getHeight());
		return result;
	}
	
	
	/**
	 * The argument is not used; uniConfig reloads page configuration and an empty map is returned.
	 */
	public Map initPageConfig(String referenceModel) {
		uniConfig.initPageConfig();
		return new HashMap();
	}
	
	/**
	 * Builds every page configuration for the current reference model through the session's
	 * SecurityFilter.
	 */
	public Map initAllPageConfig() {
		SecurityFilter sf = (SecurityFilter) getThreadLocalRequest()
		.getSession(false).getAttribute(
				"securityFilterInSession");
		return uniConfig.initAllPageConfig(referenceModel,sf);
	}

	public void setApplicationContext(ApplicationContext ac)
			throws BeansException {
		this.ac = ac;
		
	}

	public UserManager getUserManager() {
		return userManager;
	}

	public void setUserManager(UserManager userManager) {
		this.userManager = userManager;
	}

	public ServerList getServerList() {
		return serverList;
	}


	public void setServerList(ServerList serverList) {
		this.serverList = serverList;
	}
	
}
