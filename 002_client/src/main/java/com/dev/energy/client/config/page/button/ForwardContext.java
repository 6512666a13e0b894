/*
 * Serializable description of a forward target for GWT RPC: a name plus two flags, for opening a
 * new page and for edit mode, both false until set.
 */
package com.dev.energy.client.config.page.button;

import com.google.gwt.user.client.rpc.IsSerializable;

public class ForwardContext implements IsSerializable {

	protected String name;

	protected boolean newEnabled = false;// 新开页面

	protected boolean editEnabled = false;// 编辑模式

	public boolean isEditEnabled() {
		return editEnabled;
	}

	public void setEditEnabled(boolean editEnabled) {
		this.editEnabled = editEnabled;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isNewEnabled() {
		return newEnabled;
	}

	public void setNewEnabled(boolean newEnabled) {
		this.newEnabled = newEnabled;
	}
}
