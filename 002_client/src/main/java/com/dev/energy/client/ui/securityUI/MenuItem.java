/*
 * A menu item that only forwards its id, text, listener and page config to Item.
 */
package com.dev.energy.client.ui.securityUI;

import com.dev.energy.client.config.page.PageConfig;
import com.gwtext.client.widgets.menu.event.BaseItemListener;

public class MenuItem extends  Item {
    
	public MenuItem(){
		super();
	}
	
	public MenuItem(String id, String text, BaseItemListener baseItemListener,PageConfig pageConfig) {
		super(id,text,baseItemListener,pageConfig);
	}
	
}
