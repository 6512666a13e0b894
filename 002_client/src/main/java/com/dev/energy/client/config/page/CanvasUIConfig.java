package com.dev.energy.client.config.page;

import com.dev.energy.client.ui.CanvasUI;
import com.dev.energy.client.ui.Canvasable;
import com.dev.energy.client.ui.ICustomUI;
import com.dev.energy.client.ui.page.IPage;

public class CanvasUIConfig extends UIConfigWithLabel {
	protected Canvasable canvasable;

	/**
	 * Builds the UI from canvasable alone; no other config value is passed on.
	 */
	public ICustomUI createUI(IPage ownerPage) {
		return new CanvasUI(canvasable);
	}

	public Canvasable getCanvasable() {
		return canvasable;
	}

	public void setCanvasable(Canvasable canvasActor) {
		this.canvasable = canvasActor;
	}
}
