/*
 * Base for buttons placed on a grid: subclasses must build their UI from a grid panel and page,
 * while the page-only factory returns null unless a subclass replaces it.
 */
package com.dev.energy.client.config.page.table.button;

import com.dev.energy.client.config.page.ButtonKey;
import com.dev.energy.client.config.page.ButtonUIConfig;
import com.dev.energy.client.ui.ICustomUI;
import com.dev.energy.client.ui.button.TableButtonUI;
import com.dev.energy.client.ui.page.IPage;
import com.dev.energy.client.ui.table.AbstractGridPanel;

public abstract class TableButtonUIConfig extends ButtonUIConfig {

	public TableButtonUIConfig() {
	}

	public TableButtonUIConfig(ButtonKey buttonKey) {
		super(buttonKey);
	}

	public abstract TableButtonUI createUI(AbstractGridPanel gridPanel, IPage ownerPage);

	public ICustomUI createUI(IPage ownerPage) {
		return null;
	}
}
