package com.dev.energy.server.config.menu.engine;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the configured menu tree: title is a message key, pageId the page it opens, dir its
 * directory name; leaves have no menuItems.
 */
public class MenuItem {
	protected String title;
	protected String pageId;
	protected String dir;
	protected List<MenuItem> menuItems = new ArrayList<MenuItem>();

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPageId() {
		return pageId;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	public String getDir() {
		return dir;
	}

	public void setDir(String dir) {
		this.dir = dir;
	}

	public List<MenuItem> getMenuItems() {
		return menuItems;
	}

	public void addMenuItem(MenuItem menuItem) {
		menuItems.add(menuItem);
	}
}
