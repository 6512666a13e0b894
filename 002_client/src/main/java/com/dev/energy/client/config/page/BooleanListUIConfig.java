/*
 * Builds a BooleanListUI for a page and copies the shared widget properties onto it; the owner
 * page is not used.
 */
package com.dev.energy.client.config.page;

import com.dev.energy.client.ui.BooleanListUI;
import com.dev.energy.client.ui.ICustomUI;
import com.dev.energy.client.ui.page.IPage;

public class BooleanListUIConfig extends UIConfigWithLabel{
	public ICustomUI createUI(IPage ownerPage) {
		BooleanListUI ui = new BooleanListUI();
		copyCommonProperties(ui);
		return ui;
	}
}
