/*
 * A base for maintain pages that keeps only one maintain page marked as selected among the open
 * tabs. When this page is selected, every other open page that is an IMaintainPageTemplate gets
 * onPageUnselected. After that the subclass hook customerizedInit runs.
 */
package com.dev.energy.client.template;

import com.dev.energy.client.ApplicationWindow;
import com.dev.energy.client.ui.page.IPage;

import java.util.Iterator;
import java.util.Map;

public abstract class BaseCustomMaintainTemplate
extends AbstractCustomPageTemplate
implements IMaintainPageTemplate{

	@Override
	public void onPageUnselected() {	
		
	}
	
	/**
	 * Walks every open page from ApplicationWindow.getPages() and skips this one by equals. Pages
	 * that are not maintain templates are not told.
	 */
	protected void fireOnUnchangeEvent() {
		                                    
		Map allOpenTabPage = ApplicationWindow.getPages();
		for(Iterator i = allOpenTabPage.values().iterator(); i.hasNext();) {
			IPage iPage = (IPage)i.next();

			//通知其他已打开的维护页面已取消选中
			if(!iPage.equals(this)) {		
				if(iPage instanceof IMaintainPageTemplate) {
					IMaintainPageTemplate mt = (IMaintainPageTemplate)iPage;
					mt.onPageUnselected(); 	
				}
			}
		}
	} 
	
	protected void customerizedInit() {};
	
	@Override
	public void onPageSelected() {
		// Other pages are unselected before this page's own setup runs.
		fireOnUnchangeEvent();
		customerizedInit();
	}

	@Override
	public void release() {}

}
