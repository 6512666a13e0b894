/*
 * A commit button whose client config is the table-commit variant; it overrides only config
 * creation, attaching forwards itself, and inherits the commit tag and page recording.
 */
package com.dev.energy.server.config.ui.engine.button;

import com.dev.energy.client.config.page.ButtonUIConfig;
import com.dev.energy.client.config.page.button.TableCommitButtonUIConfig;

public class TableCommitButton extends CommitButton{
	@Override
	public ButtonUIConfig generateButtonConfig() {
		TableCommitButtonUIConfig buttonUIConfig = new TableCommitButtonUIConfig(this.getButtonKey());
	    buttonUIConfig.setForwards(adapteToClientForwards());
		return buttonUIConfig;
	}
}
