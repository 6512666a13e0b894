package com.dev.energy.client.ui.button;

import com.gwtext.client.widgets.ToolbarButton;
import com.gwtext.client.widgets.event.ButtonListener;

/**
 * The toolbar counterpart of a grid button; its name is the button id, so the grid can mirror the
 * button's enabled state on it.
 */
public class GridToolbarButton extends ToolbarButton {

	private String name;

	public GridToolbarButton(String name, String text, ButtonListener listener, String iconUrl) {
		super(text, listener);
		this.name = name;
		setIcon(iconUrl);
	}

	public String getName() {
		return name;
	}
}
