/*
 * Builds a CheckBoxUI for a page form; it has no settings of its own, only the common properties
 * copied from the config.
 */
package com.dev.energy.client.config.page;

import com.dev.energy.client.ui.CheckBoxUI;
import com.dev.energy.client.ui.ICustomUI;
import com.dev.energy.client.ui.page.IPage;

public class CheckBoxUIConfig extends UIConfigWithLabel {

	public ICustomUI createUI(IPage ownerPage) {
		CheckBoxUI checkBoxUI = new CheckBoxUI();
		copyCommonProperties(checkBoxUI);
		return checkBoxUI;
	}
}
