/*
 * Configures a commit button for a grid: the grid factory builds a TableCommitButtonUI from the
 * buttonKey, the grid, the table config's double-click value and the page, then attaches the
 * forwards.
 */
package com.dev.energy.client.config.page.button;

import com.dev.energy.client.config.page.ButtonKey;
import com.dev.energy.client.config.page.table.button.TableButtonUIConfig;
import com.dev.energy.client.ui.ICustomUI;
import com.dev.energy.client.ui.button.TableButtonUI;
import com.dev.energy.client.ui.button.TableCommitButtonUI;
import com.dev.energy.client.ui.page.IPage;
import com.dev.energy.client.ui.table.AbstractGridPanel;

public class TableCommitButtonUIConfig extends TableButtonUIConfig {

	public TableCommitButtonUIConfig() {
	}

	public TableCommitButtonUIConfig(ButtonKey buttonKey) {
		super(buttonKey);
	}

	/**
	 * Parameterless overload, separate from the inherited createUI(IPage); both return null, so
	 * only the grid factory yields a button.
	 */
	public ICustomUI createUI() {
		return null;
	}

	public TableButtonUI createUI(AbstractGridPanel gridPanel, IPage ownerPage) {
		TableCommitButtonUI buttonUI = new TableCommitButtonUI(buttonKey, gridPanel, gridPanel.getTableConfig()
				.getDbClick(), ownerPage);
		buttonUI.setForwards(forwards);
		return buttonUI;
	}
}
