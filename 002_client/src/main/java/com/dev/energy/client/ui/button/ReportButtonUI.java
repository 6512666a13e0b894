/*
 * Table button that opens a report page for the selected row. It fetches the page config through
 * the application context and then calls ApplicationWindow.showReportPage with the selected id. It
 * is enabled from construction and also fires on double-click when its id matches the configured
 * double-click button.
 */
package com.dev.energy.client.ui.button;

import com.dev.energy.client.ApplicationWindow;
import com.dev.energy.client.config.page.ButtonKey;
import com.dev.energy.client.config.page.PageConfig;
import com.dev.energy.client.rpc.CatchPageConfigAsync;
import com.dev.energy.client.ui.page.IPage;
import com.dev.energy.client.ui.table.AbstractGridPanel;

import java.util.HashMap;
import java.util.Map;

public class ReportButtonUI extends TableButtonUI {

	public ReportButtonUI(ButtonKey buttonKey, AbstractGridPanel gridPanel,
			String dbClickButton, IPage popupPage) {
		super(buttonKey, gridPanel);
		this.setEnabled(true);
		this.ownerPage = popupPage;
		if (id.equals(dbClickButton)) {
			gridPanel.addTableDoubleClickListener(this);
		}
	}

	public void onClick(Object sender) {

		ApplicationWindow.getCurrentMessageLabel().setText("");
		final Map map = new HashMap();
		if (buttonKey.getEnableType().equals("single")) {
			map.put("rowData", this.gridPanel.getSelectedRowData());
			map.put("id", this.gridPanel.getSelectedId());
		} else if (buttonKey.getEnableType()
				.equals("multi")) {
			map.put("rowDatas", this.gridPanel.getSelectedRowDatas());
			map.put("ids", this.gridPanel.getSelectedIds());
		}
		// The id is read before the request, so the callback uses the selection as it was at click
		// time.
		final Long id = this.gridPanel.getSelectedId();
		ApplicationWindow.context.getPageConfig(this.getPageId(),
				new CatchPageConfigAsync() {

					public void afterInvotion(PageConfig pageConfig) {
						ApplicationWindow.showReportPage(pageConfig, id);
					}

				});
	}
}
