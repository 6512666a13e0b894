/*
 * Base for components whose config needs a page id and SecurityFilter. The no-argument
 * generateUIConfig returns null, and subclasses implement the two context-aware forms, one of
 * which also takes the full id.
 */
package com.dev.energy.server.config.ui.engine;

import com.dev.energy.client.config.page.UIConfig;
import com.dev.energy.server.service.security.SecurityFilter;

public abstract class ComplexComponent extends Component {
	private String intercepter;

	public String getIntercepter() {
		return intercepter;
	}

	public void setIntercepter(String intercepter) {
		this.intercepter = intercepter;
	}


	@Override
	public UIConfig generateUIConfig(){
		return null;
	}
	
	public abstract UIConfig generateUIConfig(String pageId,SecurityFilter sf);
	
	public abstract UIConfig generateUIConfig(String pageId, SecurityFilter sf,String realId);
}
