/*
 * A base for custom pages that collects child widgets and stacks them in a vertical content panel.
 * A caller starts with draw: it makes a fresh composites vector, runs init so a subclass can
 * register children, then adds each registered child to the panel in order. The same vector
 * carries messages, since doDispath forwards a message to every registered child. Most interface
 * methods are left empty so that subclasses override only what they need.
 */
package com.dev.energy.client.template;

import com.dev.energy.client.ApplicationWindow;
import com.dev.energy.client.config.page.PageConfig;
import com.dev.energy.client.data.DataAccessor;
import com.dev.energy.client.message.IMessagePage;
import com.dev.energy.client.ui.ButtonUIPermission;
import com.dev.energy.client.ui.page.IPage;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;
import com.gwtext.client.widgets.Panel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public abstract class AbstractCustomPageTemplate 
	implements CustomPageAble, IMessagePage {
		
	protected PageConfig pageConfig;
	
	protected Map params;
	
	protected transient IPage parentPage;
	
	/**
	 * Holds the registered children in order. It is null until draw(VerticalPanel) runs, so
	 * register and remove throw NullPointerException if called before it.
	 */
	protected transient Vector composites;

	protected transient DataAccessor data;

	public AbstractCustomPageTemplate() {
		super();
	}

	/**
	 * The vector is made before init runs, so a subclass that registers children in init has them
	 * drawn by drawWidget. A second draw call drops all earlier registrations.
	 */
	public void draw(VerticalPanel contentPanel) {
		composites = new Vector();
		init();		
		drawWidget(contentPanel);
	}
	
	/*(non-Javadoc)
	 * @see com.dev.energy.client.template.CustomPageAble#draw(com.gwtext.client.widgets.Panel)
	 */
	public void draw(Panel contentPanel) {
		// The inner VerticalPanel is attached to the GWT-Ext panel and stored through setPanel
		// before drawing, so getPanel already returns the host while init runs.
		VerticalPanel content = new VerticalPanel();
		contentPanel.add(content);
		setPanel(contentPanel);
		draw(content);
	}
	
	public void init() {		
	}
	
	/**
	 * 将已注册的组件依次加入内容面板
	 * 
	 */
	public void drawWidget(VerticalPanel contentPanel) {
		
		// Each child is cast to Widget, so an IMessagePage that is not also a Widget throws
		// ClassCastException here.
		for(Iterator it = composites.iterator(); it.hasNext();) {
			contentPanel.add((Widget) it.next());
		}
	}

	@Override
	public void show() {		
	}

	@Override
	public void hide() {		
	}	
	
	public void userChangeTab() {		
	}

	@Override
	public AbstractEntryPoint getEntryPoint() {
		return null;
	}

	@Override
	public void setEntryPoint(AbstractEntryPoint entryPoint) {		
	}

	@Override
	public void userFinalize() {		
	}

	@Override
	public void hideAlphaImage() {		
	}

	@Override
	public void showAlphaImage() {		
	}

	@Override
	public void init(String tid, String url, VerticalPanel contentPanel) {		
	}

	@Override
	public void init(String id, String title, Map params, IPage parentPage) {		
	}

	@Override
	public void init(PageConfig pageConfig, Map params,
			VerticalPanel content, IPage parentPage) {
	}	

	@Override
	public void initData() {
	}

	@Override
	public void setPermissionUIList(List permissions) {	
	}

	@Override
	public List getPermissionUIList() {
		return new ArrayList();
	}

	protected Panel panel;
	
	@Override
	public Panel getPanel() {
		return panel;
	}

	@Override
	public void setPanel(Panel panel) {
		this.panel = panel;
	}

	/**
	 * The button rules come from getPermissionUIList, which in this class returns a new empty
	 * list; the loop only does work when a subclass overrides it.
	 */
	@Override
	public void doFilter() {
		for(Object obj : getPermissionUIList()) {
			if(obj instanceof ButtonUIPermission){
				ButtonUIPermission ui = (ButtonUIPermission)obj;
				ui.setEnable(ui.isAvliable(pageConfig));
				// Boolean.valueOf is true only for "true" in any letter case. A missing or other
				// IS_ASH value hides each disabled button, while "true" leaves it visible but
				// disabled.
				Boolean isAsh = Boolean.valueOf(ApplicationWindow.context.getGlobalParams().get("IS_ASH")==null?"false"
						:ApplicationWindow.context.getGlobalParams().get("IS_ASH").toString());
				if(!isAsh){//未开启IS_ASH时，不可用的按钮同时隐藏
					ui.isVisible(ui.isAvliable(pageConfig));
				}
			}
		}		
	}
	
	/**
	 * A widget that is already registered is not added a second time, so it is drawn only once.
	 */
	public synchronized void register(IMessagePage widget) {
		if(composites == null)
			throw new NullPointerException();
		if(!composites.contains(widget))
			composites.addElement(widget);
	}
	
	public synchronized boolean remove(IMessagePage widget){
		if(composites == null)
			throw new NullPointerException();
		return composites.removeElement(widget);
	}

	@Override
	public com.google.gwt.user.client.ui.Panel getContentPanel() {
		return null;
	}

	@Override
	public PageConfig getPageConfig() {
		return pageConfig;
	}

	@Override
	public void setPageConfig(PageConfig pageConfig) {
		this.pageConfig = pageConfig;		
	}

	public Map getParams() {
		return params;
	}

	@Override
	public void setParams(Map params) {
		this.params = params;
	}

	@Override
	public IPage getParent() {
		return parentPage;
	}

	@Override
	public void setParentPage(IPage parent) {
		parentPage = parent;
	}

	@Override
	public String getTitle() {
		return pageConfig.getTitle();
	}

	/**
	 * Returns this same instance, not a copy, so the caller shares all state with it.
	 */
	@Override
	public CustomPageAble clone() {
		return this;
	}

	@Override
	public List getButtons() {
		return new ArrayList();
	}

	@Override
	public void reload() {		
	}

	public void sendMessage(String message) {		
	}
	
	/**
	 * Messages reach children in the order they were registered.
	 */
	public void doDispath(String message) {
		for(Iterator it = composites.iterator(); it.hasNext();) {
			Object obj = it.next();
			if(obj instanceof IMessagePage)
				((IMessagePage)obj).doDispath(message);
		}
	}

	@Override
	public DataAccessor getData() {
		return data;
	}
	
	@Override
	public List<String> getLocaleMessageKeys() {
		return new ArrayList<String>();
	}
	
	protected Map<String, String>  messages;	

}
