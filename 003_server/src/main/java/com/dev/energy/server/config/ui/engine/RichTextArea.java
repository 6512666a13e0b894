/*
 * Builds a rich text area's client config, carrying its own height alongside the common
 * properties.
 */
package com.dev.energy.server.config.ui.engine;

import com.dev.energy.client.config.page.RichTextAreaUIConfig;
import com.dev.energy.client.config.page.UIConfig;

/**
 * A rich text area
 */
public class RichTextArea extends Component {
	protected String height;

	public UIConfig generateUIConfig() {
		RichTextAreaUIConfig config = new RichTextAreaUIConfig();
		config.setHeight(height);
		copyAndInitProperties(config);
		return config;
	}

	/**
	 * Left empty, so no validator is derived here; any validator comes from configuration.
	 */
	protected void guessValidator() {
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}
}
