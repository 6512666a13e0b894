package com.dev.energy.client.ui.event;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * A configured dependency: when the owning input changes, input id gets column index (1-based) of
 * the chosen row; with refreshUI the form recomputes visibility and defaults.
 */
public class ListenerContext implements IsSerializable {

	private String id;

	private int index;

	private boolean refreshUI;

	public ListenerContext() {
	}

	public ListenerContext(String id, int index, boolean refreshUI) {
		this.id = id;
		this.index = index;
		this.refreshUI = refreshUI;
	}

	public String getId() {
		return id;
	}

	public int getIndex() {
		return index;
	}

	public boolean isRefreshUI() {
		return refreshUI;
	}
}
