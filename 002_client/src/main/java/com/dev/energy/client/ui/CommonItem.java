package com.dev.energy.client.ui;

import com.google.gwt.user.client.Event;

/**
 * A command with no widget of its own (e.g. "search", "refresh" of a maintain grid), shown as an
 * item of the grid's context menu. Subclasses give the work in onClick.
 */
public abstract class CommonItem implements ClickListener {

	private String id;

	private String title;

	public CommonItem(String id, String title) {
		this.id = id;
		this.title = title;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public abstract void onClick(Object sender);

	public void onBrowserEvent(Event event) {
	}
}
