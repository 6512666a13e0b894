/*
 * Builds an HTMLDisplayerUI with a configured height text plus the shared widget properties.
 */
package com.dev.energy.client.config.page;

import com.dev.energy.client.ui.HTMLDisplayerUI;
import com.dev.energy.client.ui.ICustomUI;
import com.dev.energy.client.ui.page.IPage;

public class HTMLDisplayerUIConfig extends UIConfigWithLabel {
	/**
	 * Passed to the widget as a string, so it is null when no height is configured.
	 */
	private String height;

	public ICustomUI createUI(IPage ownerPage) {
		HTMLDisplayerUI ui = new HTMLDisplayerUI();
		ui.setHeight(height);
		this.copyCommonProperties(ui);
		return ui;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

}
