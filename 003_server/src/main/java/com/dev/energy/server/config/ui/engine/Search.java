/*
 * Holds the condition fields of a maintain page's search panel and either turns them into a
 * QueryPageConfig titled by the localized "input.condition" message or writes them out as XML.
 */
package com.dev.energy.server.config.ui.engine;

import com.dev.energy.client.config.page.QueryPageConfig;
import com.dev.energy.server.service.security.SecurityFilter;
import com.dev.energy.server.util.LocalizedMessage;
import com.dev.energy.server.web.security.UserHolder;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;

/**
 * Search object
 */
public class Search extends AbstractAppendInfo {
	/** UI list */
	protected List<UI> uis = new ArrayList<UI>();

	public void addUI(UI ui) {
		uis.add(ui);
	}

	public List<UI> getUIs() {
		return uis;
	}

	public void setUis(List<UI> uis) {
		this.uis = uis;
	}

	/**
	 * Complex components are built under the maintain page's id, so they resolve against the
	 * owning page.
	 */
	public QueryPageConfig generateQueryPage(MaintainPage page, SecurityFilter sf) {
		QueryPageConfig config = new QueryPageConfig();
		for (UI ui : uis) {
			if (ui instanceof ComplexComponent) {
				config.add(((ComplexComponent) ui).generateUIConfig(page.getId(), sf));
			} else {
				config.add(ui.generateUIConfig());
			}
		}
		config.setTitle(LocalizedMessage.getLocalizedMessage("input.condition",UserHolder.getReferenceModel(), UserHolder.getLanguage()));
		return config;
	}

	/**
	 * Produces search/uis under the given element, with each UI adding its own child to uis in
	 * list order.
	 */
	public Element createElement(Element maintainPage) {
		Element search = maintainPage.addElement("search");
		Element uisElem = search.addElement("uis");
		for (UI ui : uis) {
			ui.createElement(uisElem);
		}
		return search;
	}
}
