package com.dev.energy.client.ui.event;

import com.dev.energy.client.ui.InputUI;

/**
 * The live link from a source input to the input listening to it (by id), with the 1-based result
 * column and the refresh flag.
 */
public class ListenerKey {

	private String id;

	private int index;

	private InputUI listener;

	private boolean refreshUI;

	public ListenerKey(String id, int index) {
		this.id = id;
		this.index = index;
	}

	public String getId() {
		return id;
	}

	public int getIndex() {
		return index;
	}

	public InputUI getListener() {
		return listener;
	}

	public void setListener(InputUI listener) {
		this.listener = listener;
	}

	public boolean isRefreshUI() {
		return refreshUI;
	}

	public void setRefreshUI(boolean refreshUI) {
		this.refreshUI = refreshUI;
	}
}
