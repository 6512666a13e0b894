/*
 * Configures a toolbar separator that works in both page and grid contexts: each factory ignores
 * its arguments and returns a new SeparatorButtonUI.
 */
package com.dev.energy.client.config.page.button;

import com.dev.energy.client.config.page.table.button.TableButtonUIConfig;
import com.dev.energy.client.ui.ICustomUI;
import com.dev.energy.client.ui.button.SeparatorButtonUI;
import com.dev.energy.client.ui.button.TableButtonUI;
import com.dev.energy.client.ui.page.IPage;
import com.dev.energy.client.ui.table.AbstractGridPanel;

public class SeparatorButtonUIConfig extends TableButtonUIConfig {

	/**
	 * Overrides the parent's null-returning page factory so a separator is also produced outside
	 * grids.
	 */
	public ICustomUI createUI(IPage ownerPage) {
		return new SeparatorButtonUI();
	}

	public TableButtonUI createUI(AbstractGridPanel gridPanel, IPage ownerPage) {
		return new SeparatorButtonUI();
	}
}
