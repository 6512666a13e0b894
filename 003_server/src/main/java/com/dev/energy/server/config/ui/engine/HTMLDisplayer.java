/*
 * HTMLDisplayer is a display field that adds only a height to the shared component settings and
 * never derives a validator.
 */
package com.dev.energy.server.config.ui.engine;

import com.dev.energy.client.config.page.HTMLDisplayerUIConfig;
import com.dev.energy.client.config.page.UIConfig;

public class HTMLDisplayer extends Component {

	/**
	 * Kept as text and passed to the config unchanged.
	 */
	private String height;

	public UIConfig generateUIConfig() {
		HTMLDisplayerUIConfig config = new HTMLDisplayerUIConfig();
		config.setHeight(height);
		copyAndInitProperties(config);
		return config;
	}

	protected void guessValidator() {
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}
}
