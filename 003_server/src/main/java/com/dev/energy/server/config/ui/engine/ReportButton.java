package com.dev.energy.server.config.ui.engine;

import com.dev.energy.client.config.page.ButtonUIConfig;
import com.dev.energy.client.config.page.button.ReportButtonUIConfig;

/**
 * Report button
 */
public class ReportButton extends Button {
	/**
	 * {@inheritDoc}
	 */
	public ButtonUIConfig generateButtonConfig() {
		// Uses the inherited button key as is. setOwningPage does nothing here, so no page id is
		// recorded.
		ReportButtonUIConfig config = new ReportButtonUIConfig(getButtonKey());
		return config;
	}

	/**
	 * reference report button does not need to set its own belonging page
	 */
	public void setOwningPage(String pageId) {
	}
}
