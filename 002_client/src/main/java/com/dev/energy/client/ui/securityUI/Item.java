package com.dev.energy.client.ui.securityUI;

import com.dev.energy.client.config.page.PageConfig;
import com.gwtext.client.util.JavaScriptObjectHelper;
import com.gwtext.client.widgets.menu.event.BaseItemListener;

/**
 * A menu item that is disabled unless its id is among the permitted buttons of the page; a click
 * goes to the listener.
 */
public class Item extends BaseSupportItem {

	public Item() {
		super();
	}

	public Item(String id, String text, BaseItemListener listener, PageConfig pageConfig) {
		super(id, pageConfig);
		setText(text);
		addListener(listener);
	}

	public void setText(String text) {
		JavaScriptObjectHelper.setAttribute(config, "text", text);
	}
}
