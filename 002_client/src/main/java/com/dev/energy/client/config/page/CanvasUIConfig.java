package com.dev.energy.client.config.page;

import com.dev.energy.client.ui.CanvasUI;
import com.dev.energy.client.ui.Canvasable;
import com.dev.energy.client.ui.ICustomUI;
import com.dev.energy.client.ui.page.IPage;

public class CanvasUIConfig extends UIConfigWithLabel {
	protected Canvasable canvasable;

	/**
	 * Builds the UI from canvasable and the common widget properties (id, row, column, title).
	 */
	public ICustomUI createUI(IPage ownerPage) {
		CanvasUI canvasUI = new CanvasUI(canvasable);
		copyCommonProperties(canvasUI);
		return canvasUI;
	}

	public Canvasable getCanvasable() {
		return canvasable;
	}

	public void setCanvasable(Canvasable canvasActor) {
		this.canvasable = canvasActor;
	}
}
