/*
 * Permission button configuration whose createUI always returns null, so it yields no widget for
 * any page.
 */
package com.dev.energy.client.config.page.button;

import com.dev.energy.client.config.page.ButtonUIConfig;
import com.dev.energy.client.ui.ICustomUI;
import com.dev.energy.client.ui.page.IPage;

public class PermissionButtonUIConfig extends ButtonUIConfig {
	public ICustomUI createUI(IPage ownerPage) {
		return null;
	}
}
