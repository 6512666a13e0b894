/*
 * Turns a commit-style button into its client config: it wraps the button key in a form-commit
 * config, attaches the forwards adapted for the client, records the owning page id, and reports
 * the XML tag commit.
 */
package com.dev.energy.server.config.ui.engine.button;

import com.dev.energy.client.config.page.ButtonUIConfig;
import com.dev.energy.client.config.page.button.FormCommitButtonUIConfig;
import com.dev.energy.server.config.ui.engine.Button;

public abstract class CommitButton extends Button {
	@Override
	public ButtonUIConfig generateButtonConfig() {
		ButtonUIConfig buttonUIConfig = new FormCommitButtonUIConfig(this.getButtonKey());
		buttonUIConfig.setForwards(adapteToClientForwards());
		return buttonUIConfig;
	}

	@Override
	public void setOwningPage(String pageId) {
		this.pageId = pageId ;
	}

	@Override
	protected String getXMLTag() {
		return "commit";
	}
}
