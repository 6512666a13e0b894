/*
 * Page configuration for edit pages, which open as popups through an EditPageTemplate built from
 * this config, the parameters and the parent page.
 */
package com.dev.energy.client.config.page;

import com.dev.energy.client.template.EditPageTemplate;
import com.dev.energy.client.ui.page.IPage;
import com.dev.energy.client.ui.page.IPopupPage;
import com.gwtext.client.widgets.Panel;

import java.util.Map;

public class EditPageConfig extends PageConfig {
	public EditPageConfig(String id, String title) {
		super(id, title);
	}

	public EditPageConfig() {
	}

	public IPopupPage createPage(Panel panel, Map params, IPage parentPage) {
		// The panel is ignored, so this gives the same kind of template as the two-argument
		// overload.
		return new EditPageTemplate(this, params, parentPage);
	}

	public IPopupPage createPage(Map params, IPage parentPage) {
		return new EditPageTemplate(this, params, parentPage);
	}

	public IPopupPage createPage(Panel panel, Map params) {
		// Without a parent page no edit page is built, and null is returned.
		return null;
	}

}
