/*
 * A concrete popup page with no data loading, no reload work and no buttons, used to host custom
 * popup content.
 */
package com.dev.energy.client.template;

import com.dev.energy.client.config.page.PageConfig;
import com.dev.energy.client.ui.page.BasePopupPage;
import com.dev.energy.client.ui.page.IPage;
import com.gwtext.client.widgets.Panel;

import java.util.ArrayList;
import java.util.List;

public class CustomPopupTemplate 
                   extends BasePopupPage {
	
	public CustomPopupTemplate() {}
	
	public CustomPopupTemplate(PageConfig pageConfig, IPage parentPage) {
		super(pageConfig, parentPage);
	}

	@Override
	public void initData() {
	}

	@Override
	public void reload() {
		/*放置不需要实现的空实现方法*/
	}
	
	@Override
	public List getButtons() {
		return new ArrayList();
	}

	public void close() {
		// Closes by hiding the inherited dialog box rather than destroying it.
		dialogBoxTemplate.hide();
	}
	
	
	@Override
	public Panel getPanel() {
		// Returns null, so callers get no GWT-Ext panel from this popup.
		return null;
	}
}
