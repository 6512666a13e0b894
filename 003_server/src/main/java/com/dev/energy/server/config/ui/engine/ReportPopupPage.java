/*
 * Turns a report popup page into a ReportPopupPageConfig: it copies the id, localized title,
 * report file, parameter, size and close settings, then adds a config per UI and one per button
 * the security filter allows.
 */
package com.dev.energy.server.config.ui.engine;

import com.dev.energy.client.config.page.PageConfig;
import com.dev.energy.client.config.page.ReportPopupPageConfig;
import com.dev.energy.server.service.security.SecurityFilter;
import com.dev.energy.server.util.LocalizedMessage;
import com.dev.energy.server.web.security.UserHolder;

public class ReportPopupPage extends Page {
	private String reportFile;
	
	private String parameter;

	public void addUI(UI ui) {
		uis.add(ui);
	}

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
	 * Unlike ReportPage, it also sends width and height, but carries no report URL or init
	 * listeners and does not check for duplicate "xxx.id" UIs.
	 */
	public PageConfig generatePageConfig(SecurityFilter sf) {
		ReportPopupPageConfig pageConfig = new ReportPopupPageConfig();
		pageConfig.setId(id);
		pageConfig.setTitle(LocalizedMessage.getLocalizedMessage(title,UserHolder.getReferenceModel(), UserHolder.getLanguage()));
		pageConfig.setReportFile(reportFile);
		pageConfig.setParameter(parameter);
		pageConfig.setDirSimpleName(dirSimpleName);
		pageConfig.setWidth(width);
		pageConfig.setHeight(height);
		pageConfig.setOnClose(onClose);
		pageConfig.setCascadeClosed(isCascadeClosed);
		for (UI ui : getUIs()) {
			if (ui instanceof ComplexComponent) {
				pageConfig.add(((ComplexComponent) ui).generateUIConfig(getId(), sf));
			} else {
				pageConfig.add(ui.generateUIConfig());
			}
		}
		for (Button button : getButtons()) {
			if (sf.judgeButtonPermission(id, button.getId())) {
				// Set before the config is generated, so the button knows its page.
				button.setOwningPage(id);
				pageConfig.add(button.generateButtonConfig());
			}
		}
		return pageConfig;
	}
}
