/*
 * Builds a popup edit form page that hands drawing, data loading, buttons and commit data to the
 * inherited formTable. The full constructor draws at once, while the no-argument one leaves draw
 * to the caller; reload simply runs initData again.
 */
package com.dev.energy.client.template;

import com.dev.energy.client.config.page.PageConfig;
import com.dev.energy.client.ui.page.BasePopupPage;
import com.dev.energy.client.ui.page.FormPage;
import com.dev.energy.client.ui.page.ICommitPage;
import com.dev.energy.client.ui.page.IPage;
import com.gwtext.client.widgets.Panel;

import java.util.List;
import java.util.Map;

public class EditPageTemplate extends BasePopupPage implements FormPage, ICommitPage {
	public EditPageTemplate(PageConfig pageConfig, Map params, IPage parentPage) {
		super(pageConfig, params, parentPage);
		draw();
	}

	public EditPageTemplate() {
		super();
	}

	public void draw() {
		// formTable is given its owning page before init builds the fields from pageConfig.
		formTable.setPage(this);
		formTable.init(pageConfig);
	}

	private void resetInputWidgets() {
		formTable.resetInputWidgets();
	}

	/**
	 * @see com.dev.energy.client.ui.page.IPage#initData()
	 */
	public void initData() {
		formTable.initData(params,pageConfig);
	}

	/**
	 * getButtons
	 * 
	 * @return List
	 */
	public List getButtons() {
		return formTable.getButtons();
	}

	/**
	 * 提供刷新层的函数
	 */
	public void reload() {
		initData();
	}

	public Map getCommitData() {
		return formTable.getCommitData();
	}

	public com.gwtext.client.widgets.Panel getPanel() {
		return null;
	}
}
