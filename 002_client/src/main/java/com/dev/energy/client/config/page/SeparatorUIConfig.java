package com.dev.energy.client.config.page;

import com.dev.energy.client.ui.ICustomUI;
import com.dev.energy.client.ui.SeparatorUI;
import com.dev.energy.client.ui.page.IPage;

/**
 * Separator row of a form; it has no id and no label.
 */
public class SeparatorUIConfig extends UIConfig {

	protected int row;

	public SeparatorUIConfig() {
	}

	public SeparatorUIConfig(int row) {
		this.row = row;
	}

	public ICustomUI createUI(IPage ownerPage) {
		return new SeparatorUI(row);
	}
}
