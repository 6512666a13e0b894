/*
 * Turns a permission button into a client config whose ButtonKey pairs the button's id and title.
 */
package com.dev.energy.server.config.ui.engine;

import com.dev.energy.client.config.page.ButtonKey;
import com.dev.energy.client.config.page.ButtonUIConfig;
import com.dev.energy.client.config.page.button.PermissionButtonUIConfig;

/**
 * Permission button
 */
public class PermissionButton extends Button {
	/**
	 * {@inheritDoc}
	 */
	public ButtonUIConfig generateButtonConfig() {
		PermissionButtonUIConfig config = new PermissionButtonUIConfig();
		ButtonKey buttonKey = new ButtonKey();
		buttonKey.setId(this.id);
		buttonKey.setTitle(this.title);
		config.setId(this.id);
		config.setButtonKey(buttonKey);
		return config;
	}

	/**
	 * Key button associated with the page ID
	 */
	public void setOwningPage(String pageId) {
		// Pages call this just before generateButtonConfig, so the inherited pageId is already set
		// when the config is built.
		this.pageId = pageId;
	}
}
