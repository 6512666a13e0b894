/*
 * Holds a component's event listener settings and writes them as an eventListener child element
 * carrying id, index and refreshUI attributes.
 */
package com.dev.energy.server.config.ui.engine;

import org.dom4j.Element;

/**
 * A client event listener of a component, sent as a ListenerContext.
 */
public class EventListener extends AbstractAppendInfo {
	protected String id;
	protected int index;
	/**
	 * Defaults to false when never set.
	 */
	protected boolean refreshUI = false;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public boolean isRefreshUI() {
		return refreshUI;
	}

	public void setRefreshUI(boolean refreshUI) {
		this.refreshUI = refreshUI;
	}

	/**
	 * Adds the new element under listenersElem and returns it so the caller can extend it further.
	 */
	public Element createElement(Element listenersElem) {
		Element listener = listenersElem.addElement("eventListener");
		addAttribute(listener, "id", id);
		addAttribute(listener, "index", index);
		addAttribute(listener, "refreshUI", refreshUI);
		return listener;
	}
}
