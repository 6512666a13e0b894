/*
 * Configures a form commit button: createUI builds a FormCommitButtonUI for the given page from
 * the inherited buttonKey and gives it the inherited forwards value, returning a new instance on
 * each call.
 */
package com.dev.energy.client.config.page.button;

import com.dev.energy.client.config.page.ButtonKey;
import com.dev.energy.client.config.page.ButtonUIConfig;
import com.dev.energy.client.ui.ICustomUI;
import com.dev.energy.client.ui.button.FormCommitButtonUI;
import com.dev.energy.client.ui.page.IPage;

public class FormCommitButtonUIConfig extends ButtonUIConfig {
	public FormCommitButtonUIConfig() {
	}

	public FormCommitButtonUIConfig(ButtonKey buttonKey) {
		super(buttonKey);
	}

	public ICustomUI createUI(IPage ownerPage) {
		FormCommitButtonUI buttonUI = new FormCommitButtonUI(buttonKey, ownerPage);
		buttonUI.setForwards(forwards);
		return buttonUI;
	}

}
