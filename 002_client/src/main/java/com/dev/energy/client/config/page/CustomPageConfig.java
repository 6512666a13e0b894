/*
 * Wraps a custom page object so it can be opened either as a main page inside a panel or as a
 * popup. Both paths hand this config to the page before anything is drawn. The popup path also
 * passes the parameters and the parent page, and merges this config's localized messages into the
 * application-wide cache. The same customPage instance is used by every call, so it must be set
 * before any createPage overload runs.
 */
package com.dev.energy.client.config.page;

import com.dev.energy.client.ApplicationWindow;
import com.dev.energy.client.template.CustomPageAble;
import com.dev.energy.client.template.CustomPopupTemplate;
import com.dev.energy.client.template.ICustomPopupTemplate;
import com.dev.energy.client.ui.page.IPage;
import com.dev.energy.client.ui.page.IPopupPage;
import com.google.gwt.user.client.rpc.IsSerializable;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.gwtext.client.widgets.Panel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomPageConfig extends PageConfig implements IMainPageConfig, IsSerializable {
	protected CustomPageAble customPage;
	protected Map permissionButtonsKey = new HashMap();

	public IPage createPage(Panel panel) {
		// The config is attached before draw, and doFilter runs only after the panel has been
		// drawn.
		customPage.setPageConfig(this);
		customPage.draw(panel);
		customPage.doFilter();
		return customPage;
	}

	public IPopupPage createPage(Map params, IPage parentPage) {
		CustomPopupTemplate popupTemplate = new CustomPopupTemplate(this, parentPage);
		// putAll overwrites cached messages that have the same keys, so this config's bundle wins
		// over earlier entries.
		ApplicationWindow.context.getCachedLocalizedMessages().putAll(getBundleLocalizedMesses());
		customPage.setPageConfig(this);
		customPage.setParentPage(parentPage);
		customPage.setParams(params);
		// Pages that implement ICustomPopupTemplate are drawn into the template's content panel,
		// which is cast to VerticalPanel, and then the template is shown; any other page is asked
		// to show itself.
		if (customPage instanceof ICustomPopupTemplate) {
			((ICustomPopupTemplate) customPage).setPopupTemplate(popupTemplate);
			customPage.draw((VerticalPanel) popupTemplate.getContentPanel());
			popupTemplate.show();
		} else {
			customPage.show();
		}
		return customPage;
	}

	public CustomPageAble getCustomPage() {
		return customPage;
	}

	public void setCustomPage(CustomPageAble customPage) {
		this.customPage = customPage;
	}

	public List getPermissionButtons() {
		// Returns the inherited uiConfigs list reference itself.
		return uiConfigs;
	}

	public void pushPermissionButtonKey(String buttonKey) {
		// Values are always empty strings because only the keys matter, so pushing the same key
		// twice keeps one entry.
		permissionButtonsKey.put(buttonKey, "");
	}

	public Map getPermissionButtonKey() {
		return permissionButtonsKey;
	}

	public IPopupPage createPage(Panel panel, Map params, IPage parentPage) {
		// The panel-based popup overloads return null; popups here come only from createPage(Map,
		// IPage).
		return null;
	}

	public IPopupPage createPage(Panel panel, Map params) {
		return null;
	}

}
