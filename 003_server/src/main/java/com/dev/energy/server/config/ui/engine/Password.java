/*
 * Builds a password field's client config, deriving a validator as Text does and passing on only
 * the length from Text's settings.
 */
package com.dev.energy.server.config.ui.engine;

import com.dev.energy.client.config.page.PasswordUIConfig;
import com.dev.energy.client.config.page.UIConfig;

/**
 * Password
 */
public class Password extends Text {
	public UIConfig generateUIConfig() {
		guessValidator();
		PasswordUIConfig textUIConfig = new PasswordUIConfig();
		textUIConfig.setLength(length);
		copyAndInitProperties(textUIConfig);
		return textUIConfig;
	}
}
