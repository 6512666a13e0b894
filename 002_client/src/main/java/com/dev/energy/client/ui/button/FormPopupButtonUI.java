/*
 * Button on a form table that opens another page as a popup, passing the owner page's commit data
 * as parent parameters. For maintain buttons it switches the main window to the target page
 * instead. Otherwise it fetches the page config through the application context and, in the
 * callback, builds, shows and initialises the popup. Enablement follows formJudgeEnabled after
 * each form load.
 */
package com.dev.energy.client.ui.button;

import com.dev.energy.client.ApplicationWindow;
import com.dev.energy.client.config.page.ButtonKey;
import com.dev.energy.client.config.page.PageConfig;
import com.dev.energy.client.rpc.CatchPageConfigAsync;
import com.dev.energy.client.ui.ButtonUI;
import com.dev.energy.client.ui.page.ICommitPage;
import com.dev.energy.client.ui.page.IPage;
import com.dev.energy.client.ui.page.IPopupPage;
import com.dev.energy.client.ui.table.FormLoadListener;
import com.dev.energy.client.ui.table.FormTable;

import java.util.HashMap;
import java.util.Map;

public class FormPopupButtonUI extends ButtonUI {

	private FormTable formTable;

	public FormPopupButtonUI(ButtonKey buttonKey, IPage ownerPage) {
		super(buttonKey);
		this.ownerPage = ownerPage;
		button.addClickListener(this);
	}

	public void onClick(PageConfig pageConfig, Map parentParams) {
		ApplicationWindow.currentButton = null;
		ApplicationWindow.context.getDealingPopupPage().clear();
		ApplicationWindow.getCurrentMessageLabel().setText("");
		if (ApplicationWindow.context.getDealingPopupPage()
				.contains(pageConfig.getId()))
			return;
		// The target page id is recorded in the context's set of popup pages being handled.
		ApplicationWindow.context.getDealingPopupPage().add(pageConfig.getId());
		IPopupPage page = pageConfig.createPage(parentParams, ownerPage);
		// hideAlphaImage is called on an opening popup before the new page is shown.
		if (ownerPage instanceof IPopupPage) {
			((IPopupPage) ownerPage).hideAlphaImage();
		}
		// Data is loaded only after the page has been shown.
		page.show();
		page.initData();
	}

	public void onClick(Object sender) {
		Map parentParams = new HashMap();
		String popupPageId = getPageId();
		if (ownerPage instanceof ICommitPage)
			parentParams.putAll(((ICommitPage) ownerPage).getCommitData());
		getPageConfig(popupPageId, parentParams);
	}

	private void getPageConfig(final String popupPageId, final Map parentParams) {
		// isMaintain selects navigation in the main window; the collected parent parameters are
		// not used on that path.
		if (buttonKey.isMaintain()) {
			ApplicationWindow.changePage(popupPageId);
		} else {
			ApplicationWindow.context.getPageConfig(popupPageId,
					new CatchPageConfigAsync() {

						// The callback calls the two-argument onClick overload, which opens the
						// popup, not the click handler.
						public void afterInvotion(PageConfig pageConfig) {
							onClick(pageConfig, parentParams);
						}

					});
		}
	}

	public void addToTable(FormTable formTable) {
		this.formTable = formTable;
		formTable.addButton(this);
		this.formTable.addFormLoadListener(new FormLoadListener() {
			public void onLoadComplete(FormTable source) {
				button.setEnabled(formJudgeEnabled());
			}
		});
	}
};
