/*
 * Configures a form popup button: createUI builds a FormPopupButtonUI owned by the given page from
 * the inherited buttonKey and passes it the inherited forwards value.
 */
package com.dev.energy.client.config.page.button;

import com.dev.energy.client.config.page.ButtonKey;
import com.dev.energy.client.config.page.ButtonUIConfig;
import com.dev.energy.client.ui.ICustomUI;
import com.dev.energy.client.ui.button.FormPopupButtonUI;
import com.dev.energy.client.ui.page.IPage;

public class FormPopupButtonUIConfig extends ButtonUIConfig {
	public FormPopupButtonUIConfig() {
	}

	public FormPopupButtonUIConfig(ButtonKey buttonKey) {
		super(buttonKey);
	}

	/**
	 * Each call builds a fresh UI instance; nothing is cached on this config.
	 */
	public ICustomUI createUI(IPage ownerPage) {
		FormPopupButtonUI formPopupButtonUI  = new FormPopupButtonUI(buttonKey, ownerPage);
		formPopupButtonUI.setForwards(forwards);
		return formPopupButtonUI;
	}
}
