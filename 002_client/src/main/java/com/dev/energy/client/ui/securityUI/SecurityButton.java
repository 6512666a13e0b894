/*
 * A gwt-ext button whose id is the key into the page config's permission map. The lookup result is
 * stored in enabled and decides whether the button starts disabled.
 */
package com.dev.energy.client.ui.securityUI;

import com.dev.energy.client.config.page.CustomPageConfig;
import com.dev.energy.client.config.page.PageConfig;
import com.gwtext.client.widgets.Button;
import com.gwtext.client.widgets.event.ButtonListener;

public class SecurityButton extends Button {

	private String name;
	
	protected CustomPageConfig pageConfig;
	
	protected Boolean enabled = new Boolean(false);
	
	public SecurityButton(String id,String text, ButtonListener listener,PageConfig config){
		super(text,listener);
		name = id;
		pageConfig = (CustomPageConfig)config;
		filterPermission();
	}

	public void setDisabled(boolean disabled){
		// The button is disabled when the id has no map entry, and enabled when it has one or when
		// there is no config.
		if(disabled || enabled){
			disable();
		}else{
			enable();
		}
	}
	
	protected void filterPermission(){
		if(pageConfig == null){
			this.enabled = new Boolean(false);
		}else{
			this.enabled = pageConfig.getPermissionButtonKey().get(name) == null;
		}
		setDisabled(this.enabled);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
