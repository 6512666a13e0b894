/*
 * Describes a popup page that shows a report, holding the report file and parameter strings, and
 * builds that page. Every createPage overload ends in the two-argument form, which passes this
 * config, the owner page and the input map to a ReportPopupTemplate. The panel argument is never
 * used, and the panel-only overload passes a null owner page.
 */
package com.dev.energy.client.config.page;

import com.dev.energy.client.template.ReportPopupTemplate;
import com.dev.energy.client.ui.page.IPage;
import com.dev.energy.client.ui.page.IPopupPage;
import com.gwtext.client.widgets.Panel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReportPopupPageConfig extends PageConfig {

	private String reportFile;
	private String parameter;
	
	public String getParameter() {
		return parameter;
	}

	public void setParameter(String parameter) {
		this.parameter = parameter;
	}

	public String getReportFile() {
		return reportFile;
	}

	public void setReportFile(String reportFile) {
		this.reportFile = reportFile;
	}

	/**
	 * A new empty list is returned on each call, so this page config always reports no permission
	 * buttons.
	 */
	public List getPermissionButtons() {
		return new ArrayList<InputUIConfig>();
	}

	public IPopupPage createPage(Panel curPanel, Map inputParam, IPage ownerPage) {
		return this.createPage(inputParam, ownerPage);
	}
	
	public IPopupPage createPage(Map inputParam, IPage ownerPage) {
		return new ReportPopupTemplate(this, ownerPage, inputParam);
	}
	
	public IPopupPage createPage(Panel contentPanel,Map inputParam){
		return createPage(contentPanel, inputParam, null);
	}

}
