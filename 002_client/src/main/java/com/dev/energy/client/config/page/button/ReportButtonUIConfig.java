/*
 * Configures a report button for a grid toolbar: createUI builds a ReportButtonUI bound to the
 * grid and its owning page, passing along the grid's table-config double-click value.
 */
package com.dev.energy.client.config.page.button;

import com.dev.energy.client.config.page.ButtonKey;
import com.dev.energy.client.config.page.table.button.TableButtonUIConfig;
import com.dev.energy.client.ui.button.ReportButtonUI;
import com.dev.energy.client.ui.button.TableButtonUI;
import com.dev.energy.client.ui.page.IPage;
import com.dev.energy.client.ui.table.AbstractGridPanel;

public class ReportButtonUIConfig extends TableButtonUIConfig {

	public ReportButtonUIConfig() {
	}

	public ReportButtonUIConfig(ButtonKey buttonKey) {
		super(buttonKey);
	}

	/**
	 * gridPanel must not be null because its table config is read; unlike the commit variant, no
	 * forwards are set on the new button.
	 */
	public TableButtonUI createUI(AbstractGridPanel gridPanel, IPage ownerPage) {
		ReportButtonUI buttonUI = new ReportButtonUI(buttonKey, gridPanel, gridPanel.getTableConfig().getDbClick(),
				ownerPage);
		return buttonUI;
	}

}
