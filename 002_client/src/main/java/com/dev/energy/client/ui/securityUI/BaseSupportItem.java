/*
 * A gwt-ext menu item that carries a name and a permission flag. When built with a page config,
 * the flag is computed from the config's permission map and then applied to the item's disabled
 * state.
 */
package com.dev.energy.client.ui.securityUI;

import com.dev.energy.client.config.page.CustomPageConfig;
import com.dev.energy.client.config.page.PageConfig;
import com.google.gwt.core.client.JavaScriptObject;
import com.gwtext.client.widgets.menu.BaseItem;

@SuppressWarnings("unchecked")
public class BaseSupportItem extends BaseItem{
	
	protected CustomPageConfig pageConfig;
	
	protected String name;
	
	protected Boolean enabled = new Boolean(false);

	public Boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public BaseSupportItem() {
		super();
	}

	public BaseSupportItem(String name,PageConfig pageConfig) {
		super();
		this.name = name;
		this.pageConfig = (CustomPageConfig)pageConfig;
		filterPermission();
	}
	
	public void setDisabled(boolean disabled){
		// The flag overrides the argument: while enabled is true the item is always disabled, so
		// setDisabled(false) enables it only when the flag is false.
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
			// If "save" has no entry, get returns null, the flag becomes true and the item is
			// disabled. A present key, or no config at all, gives false, so the item is enabled.
			this.enabled = pageConfig.getPermissionButtonKey().get(name) == null;
		}
		setDisabled(this.enabled);
	}
	
	public BaseSupportItem(JavaScriptObject jsObj) {
		super(jsObj);
	}

	public BaseSupportItem(JavaScriptObject jsObj, String name,Boolean enabled) {
		super(jsObj);
		this.name = name;
		this.enabled = enabled;
	}
}
