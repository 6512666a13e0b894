/*
 * Keeps global parameter rows in the database through the inherited commonDao and, after every
 * store or delete, asks the "uniConfig" bean to reload global parameters from the database. The
 * Spring context is captured in setApplicationContext, so it must be injected before any write
 * method runs.
 */
package com.dev.energy.server.service.security.pojo;

import com.dev.energy.server.config.UniConfig;
import com.dev.energy.server.config.globalparam.GlobalParam;
import com.dev.energy.server.service.pojo.DefaultBaseManager;
import com.dev.energy.server.service.security.GlobalParamManager;
import com.dev.energy.server.util.LocalizedMessage;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class DefaultGlobalParamManager extends DefaultBaseManager implements
		GlobalParamManager, ApplicationContextAware {

	protected ApplicationContext ac;
	
	/**
	 * Deletes each id in list order, reloads the configuration once, and reports how many were
	 * deleted; an empty list still triggers the reload and reports a count of 0.
	 */
	public void deleteAll(List<Long> ids){
		int i = 0;
		for (Long id : ids) {
			this.commonDao.delete(this.commonDao.load(GlobalParam.class, id));
			i++;
		}
		((UniConfig)ac.getBean("uniConfig")).initGlobalParamFromDB();
		LocalizedMessage.addMessage("globalParam.delete.count",new String[]{String.valueOf(i)});
	}
	public void storeGlobalParam(GlobalParam globalParam){
		this.commonDao.store(globalParam);
		UniConfig uniConfig = (UniConfig)ac.getBean("uniConfig");
		uniConfig.initGlobalParamFromDB();
	}
	/**
	 * Wraps the single id in a list so that the reload and the count message both come from
	 * deleteAll.
	 */
	public void delete(Long id){
		List<Long> list = new ArrayList<Long>();
		list.add(id);
		deleteAll(list);
	}
	@Override
	public void setApplicationContext(ApplicationContext applicationContext)
			throws BeansException {
		// Passes the context to the base class as well, so that both classes hold it.
		super.setApplicationContext(applicationContext);
		this.ac = applicationContext;
		
	}
}
