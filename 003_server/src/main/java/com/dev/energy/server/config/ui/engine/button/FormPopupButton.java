/*
 * Builds a form-popup client config from the button key alone, with no forwards attached.
 */
package com.dev.energy.server.config.ui.engine.button;

import com.dev.energy.client.config.page.ButtonUIConfig;
import com.dev.energy.client.config.page.button.FormPopupButtonUIConfig;
import com.dev.energy.server.config.ui.engine.Button;

public class FormPopupButton extends  Button {
	
	
	@Override
	public ButtonUIConfig generateButtonConfig() {
		ButtonUIConfig buttonUIConfig = new FormPopupButtonUIConfig(this.getButtonKey()) ;
		return buttonUIConfig;
	}

	/**
	 * Leaves pageId untouched, so this button never records an owning page, unlike the commit and
	 * separator buttons.
	 */
	@Override
	public void setOwningPage(String pageId) {
		
	}

	
}
