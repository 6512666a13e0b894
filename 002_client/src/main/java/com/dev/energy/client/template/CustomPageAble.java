/*
 * Declares what a custom page must support. It can be set up with ids or a page config, given
 * parent and params, drawn into a GWT or GWT-Ext panel, and filtered by permission rules.
 * AbstractCustomPageTemplate implements it, and there the GWT-Ext draw wraps a VerticalPanel and
 * passes it to the GWT draw.
 */
package com.dev.energy.client.template;

import com.dev.energy.client.config.page.PageConfig;
import com.dev.energy.client.ui.page.IPage;
import com.dev.energy.client.ui.page.IPopupPage;
import com.google.gwt.user.client.rpc.IsSerializable;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.gwtext.client.widgets.Panel;

import java.util.List;
import java.util.Map;

public interface CustomPageAble extends IPopupPage, Cloneable, IsSerializable {		
	
	public void init(String id, String url, VerticalPanel verticalPanel);	
	public void init(String pageId, String title, Map params, IPage parentPage);
	public CustomPageAble clone();
	/**
	 * This init takes the config, params, target panel and parent in one call, as the setters
	 * below do one at a time.
	 */
	public void init(PageConfig pageConfig, Map params, VerticalPanel content, IPage parentPage);
	public void setPageConfig(PageConfig pageConfig);
	public void setParentPage(IPage parentPage);
	public void setParams(Map params);
	public void draw(VerticalPanel verticalPanel);	
	public void draw(Panel contentPanel);
	public void setPermissionUIList(List permissions);
	public List getPermissionUIList();
	/**
	 * Applies the permission rules from getPermissionUIList to the page's buttons.
	 */
	public void doFilter();
	void setPanel(Panel panel);
	
	public List<String> getLocaleMessageKeys();
}
