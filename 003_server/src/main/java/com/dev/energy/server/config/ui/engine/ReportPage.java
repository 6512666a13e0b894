/*
 * Describes a report page and turns it into a ReportPageConfig for one request. generatePageConfig
 * localizes the title for the current user, adds a config for each UI, keeps only the buttons the
 * security filter allows, copies each init listener into a context, and finally sets the report
 * file, URL and parameter.
 */
package com.dev.energy.server.config.ui.engine;

import com.dev.energy.client.config.page.PageConfig;
import com.dev.energy.client.config.page.ReportPageConfig;
import com.dev.energy.client.ui.support.InitListenerContext;
import com.dev.energy.server.exception.EnergyServerRuntimeException;
import com.dev.energy.server.model.EntityFactory;
import com.dev.energy.server.service.security.SecurityFilter;
import com.dev.energy.server.util.LocalizedMessage;
import com.dev.energy.server.web.security.UserHolder;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * A report page
 */
public class ReportPage extends Page {
	/**
	 * Each listener becomes a separate InitListenerContext in generatePageConfig; the list is only
	 * read there.
	 */
	protected List<InitListener> initListeners = new ArrayList<InitListener>();
	
	private String reportFile;
	
	private String reportURL;
	
	private String parameter;
	
	/**
	 * Get the report parameter
	 */
	public String getParameter() {
		return parameter;
	}

	/**
	 * Set the report parameter
	 */
	public void setParameter(String parameter) {
		this.parameter = parameter;
	}

	public void addUI(UI ui) {
		uis.add(ui);
	}

	public PageConfig generatePageConfig(SecurityFilter sf) {
		ReportPageConfig pc = new ReportPageConfig(id, LocalizedMessage.getLocalizedMessage(title, UserHolder.getReferenceModel(),UserHolder.getLanguage()));
		pc.setOnClose(onClose);
		pc.setDirSimpleName(dirSimpleName);
		pc.setCascadeClosed(isCascadeClosed);
		boolean containId=false;
		// Complex components need the page id and filter to build their config; other UIs build it
		// on their own.
		for (UI ui : getUIs()) {
			if (ui instanceof ComplexComponent) {
				pc.add(((ComplexComponent) ui).generateUIConfig(getId(), sf));
			} else {
				pc.add(ui.generateUIConfig());
			}
			// Counts ids of the form "xxx.id" with nothing between two dots: "order.id" has one
			// dot, so substringBetween finds nothing and it counts, while "order.line.id" yields
			// "line" and does not. A second match throws, after the first one's config was already
			// added.
			if(ui.getId().endsWith(".id")&&StringUtils.isEmpty(StringUtils.substringBetween(ui.getId(),".", "."))){
				if(containId){
					throw new EnergyServerRuntimeException("A page can not contain two ids whose name is xxx.id,yyy.id");
				}else{
					containId=true;
				}
			}
		}
		// Buttons the filter rejects are left out; the owning page is set first so the generated
		// config can use it.
		for (Button button : getButtons()) {
			if (sf.judgeButtonPermission(id, button.getId())) {
				button.setOwningPage(id);
				pc.add(button.generateButtonConfig());
			}
		}
		for (InitListener initListener : initListeners) {
			// A fresh context per listener; only the id, manager, method, row index and the
			// new/edit flags are carried over.
			InitListenerContext context = new InitListenerContext();
			context.setId(initListener.getId());
			context.setManagerName(initListener.getManagerName());
			context.setMethodName(initListener.getMethodName());
			context.setRowDataIndex(initListener.getRowDataIndex());
			context.setNewEnabled(initListener.isNewEnabled());
			context.setEditEnabled(initListener.isEditEnabled());
			pc.addInitListener(context);
		}
		pc.setReportFile(reportFile);
		pc.setReportURL(reportURL);
		pc.setParameter(parameter);
		return pc;
	}
	
	/**
	 * An unset class name returns null. A class that cannot be loaded throws an
	 * EnergyServerRuntimeException.
	 */
	public Object getEntityInstance() {
		if (entityClass == null) {
			return null;
		}
		Class clazz = null;
		try {
			clazz = Class.forName(entityClass);
		} catch (ClassNotFoundException e) {
			throw new EnergyServerRuntimeException("Entity class can not be loaded: " + entityClass);
		}
		return EntityFactory.getEntity(clazz);
	}
	/**
	 * @return the initListeners
	 */
	public List<InitListener> getInitListeners() {
		return initListeners;
	}

	/**
	 * @param initListeners the initListeners to set
	 */
	public void setInitListeners(List<InitListener> initListeners) {
		this.initListeners = initListeners;
	}

	public String getReportFile() {
		return reportFile;
	}

	public void setReportFile(String reportFile) {
		this.reportFile = reportFile;
	}

	public String getReportURL() {
		return reportURL;
	}

	public void setReportURL(String reportURL) {
		this.reportURL = reportURL;
	}
}
