package com.dev.energy.server.config.ui.engine;

import com.dev.energy.client.config.page.SeparatorUIConfig;
import com.dev.energy.client.config.page.UIConfig;

/**
 * Separator UI. This UI is used to separate other UIs.
 */
public class Separator extends Component {
	public UIConfig generateUIConfig() {
		// Only row is passed. No other component property is copied, and no validator is needed.
		return new SeparatorUIConfig(row);
	}

	protected void guessValidator() {
		// Do not need validator.
	}
}
