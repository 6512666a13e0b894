package com.dev.energy.client.config.page;

import com.dev.energy.client.ui.ICustomUI;
import com.dev.energy.client.ui.page.IPage;
import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * Serializable description of one widget or button of a page; the id is the widget id.
 */
public abstract class UIConfig implements IsSerializable, CreateUI {

	protected String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public abstract ICustomUI createUI(IPage ownerPage);
}
