/*
 * Serializable top-level menu holding an ordered list of items; addMenuItem appends, and
 * setMenuItems replaces the list object itself.
 */
package com.dev.energy.client.model.menu;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.ArrayList;
import java.util.List;

public class Menu implements IsSerializable {

	protected List menuItems = new ArrayList();
	
	public void addMenuItem(MenuItem mi) {
		this.menuItems.add(mi);
	}

	public List getMenuItems() {
		return menuItems;
	}

	public void setMenuItems(List menuItems) {
		this.menuItems = menuItems;
	}
}
