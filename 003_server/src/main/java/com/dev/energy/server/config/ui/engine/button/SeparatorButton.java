/*
 * Produces a separator client config that carries neither button key nor forwards, while still
 * recording the owning page id passed in.
 */
package com.dev.energy.server.config.ui.engine.button;

import com.dev.energy.client.config.page.ButtonUIConfig;
import com.dev.energy.client.config.page.button.SeparatorButtonUIConfig;
import com.dev.energy.server.config.ui.engine.Button;

public class SeparatorButton extends Button{

	@Override
	public ButtonUIConfig generateButtonConfig() {
		return new SeparatorButtonUIConfig() ;
	}

	@Override
	public void setOwningPage(String pageId) {
		this.pageId = pageId ;
	}

}
