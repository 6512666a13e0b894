/*
 * Collects what a client needs on entry into one map: user info and other info from global
 * parameters, a welcome page, and the current date. For each info parameter, a configured bean
 * name takes precedence over the parameter's plain value. The welcome page comes from the user's
 * personal setting when one exists, otherwise from the global "welcomepage" parameter.
 */
package com.dev.energy.server.action;

import com.dev.energy.client.model.WelcomePage;
import com.dev.energy.server.config.UniConfig;
import com.dev.energy.server.config.globalparam.GlobalParam;
import com.dev.energy.server.service.bean.ClientDisplayInfo;
import com.dev.energy.server.service.security.UserManager;
import com.dev.energy.server.util.DateFormatUtil;
import com.dev.energy.server.web.security.UserHolder;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * 客户端基本信息holder(第一个进入客户端就需要的信息)
 * 
 */
public class CommonHolderAction extends AbstractAction implements ApplicationContextAware
{
	/**
	 * Set by Spring; used to fetch uniConfig, userManager and display-info beans by name.
	 */
	private ApplicationContext ac;
	
	public void setApplicationContext(ApplicationContext ac) throws BeansException {
		this.ac = ac;
	}
	
	@SuppressWarnings("unchecked")
	public Map getClientDisplayInfo(Map map){
		UniConfig uniConfig = (UniConfig)ac.getBean("uniConfig");
		
		// 读取在globalparam中配置的bean的名字
		String beanName = "";
		// beanName stays "" when the parameter is absent. A parameter whose bean is null also goes
		// to the else branch and supplies its value.
		if(uniConfig.getGlobalParam("clientUserInfo") != null) {
			beanName = uniConfig.getGlobalParam("clientUserInfo").getBean();
		} 
		Map result = new HashMap();
		if(beanName != null && !"".equals(beanName)) {
			if (logger.isDebugEnabled())
				logger.debug(" globalParam[clientUserInfo] configed with beanName : " + beanName);
			// If a bean name is configured but no such bean exists, "clientUserInfo" is left out
			// of the result instead of falling back to the value.
			if(ac.containsBean(beanName)) {
				ClientDisplayInfo client = (ClientDisplayInfo)ac.getBean(beanName);
				result.put("clientUserInfo", client.getAllDisplayInfo());
			}
		} else {
			// Example: with no "clientUserInfo" parameter at all, the entry is "".
			result.put("clientUserInfo",uniConfig.getGlobalParam("clientUserInfo") == null?"":uniConfig.getGlobalParam("clientUserInfo").getValue());
		}
		
		// 读取在globalparam中配置的bean的名字
		beanName = "";
		if(uniConfig.getGlobalParam("clientOtherInfo") != null) {
			beanName = uniConfig.getGlobalParam("clientOtherInfo").getBean();
		} 
		if(beanName != null && !"".equals(beanName)) {
			if (logger.isDebugEnabled())
				logger.debug(" globalParam[clientOtherInfo]  configed with beanName : " + beanName);
			// Same rule as above: a named but missing bean leaves "clientOtherInfo" out.
			if(ac.containsBean(beanName)) {
				ClientDisplayInfo client = (ClientDisplayInfo)ac.getBean(beanName);
				result.put("clientOtherInfo", client.getAllDisplayInfo());
			}
		} else {
			result.put("clientOtherInfo",uniConfig.getGlobalParam("clientOtherInfo") == null?"":uniConfig.getGlobalParam("clientOtherInfo").getValue());
		}
		//-----------welcome page
		if(UserHolder.getUser().getFirstPage() !=null){
			//个性配置page
			WelcomePage page = ((UserManager)ac.getBean("userManager")).genDefaultClientWelcomePage();
			// The personal page is added only if it is an energy page or has a non-empty value;
			// otherwise "welcomepage" is absent.
			if(page.isenergyPage() || !StringUtils.isEmpty(page.getValue()))
				result.put("welcomepage",page);
			if (logger.isDebugEnabled())
				logger.debug("user["+UserHolder.getUser().getName()+"] uses personnalized welcomepage["+page.getValue()+"],isenergyPage="+page.isenergyPage());
		
		}else{
			//默认config配置的page
			GlobalParam gp = uniConfig.getGlobalParam("welcomepage");
			// The global page applies only when the session's MODELTYPE attribute equals the
			// parameter's reference model.
			if(gp!= null && request.getSession(false).getAttribute("MODELTYPE").equals(gp.getReferenceModel())){
				// Counts as an energy page when the user's reference model has a page registered
				// under the parameter's value.
				boolean isenergyPage = uniConfig.getPages(UserHolder.getReferenceModel()).get(gp.getValue()) != null;
				if(isenergyPage || !StringUtils.isEmpty(gp.getValue()))
					result.put("welcomepage",new WelcomePage(gp.getValue(),gp.getValue(),isenergyPage,gp.getDescription()));
				if (logger.isDebugEnabled())
					logger.debug("user["+UserHolder.getUser().getName()+"] uses global welcomepage["+gp.getValue()+"],isenergyPage="+isenergyPage);
			}
		}
		result.put("currentDate",DateFormatUtil.getChineseTime());
		return result;
	}
	


}
