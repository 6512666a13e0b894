package com.dev.energy.client.config.page.button;

import com.dev.energy.client.config.page.ButtonKey;
import com.dev.energy.client.config.page.table.button.TableButtonUIConfig;
import com.dev.energy.client.ui.button.TableButtonUI;
import com.dev.energy.client.ui.button.TablePopupButtonUI;
import com.dev.energy.client.ui.page.IPage;
import com.dev.energy.client.ui.table.AbstractGridPanel;

/**
 * Table button that opens a page for the selected row; the widget is built only through the grid
 * overload.
 */
public class TablePopupButtonUIConfig extends TableButtonUIConfig {

	public TablePopupButtonUIConfig() {
	}

	public TablePopupButtonUIConfig(ButtonKey buttonKey) {
		super(buttonKey);
	}

	public TableButtonUI createUI(AbstractGridPanel gridPanel, IPage ownerPage) {
		TablePopupButtonUI buttonUI = new TablePopupButtonUI(buttonKey, gridPanel, gridPanel.getTableConfig()
				.getDbClick(), ownerPage);
		buttonUI.setForwards(forwards);
		return buttonUI;
	}
}
