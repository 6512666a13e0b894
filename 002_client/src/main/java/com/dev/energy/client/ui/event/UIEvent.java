package com.dev.energy.client.ui.event;

import java.util.EventObject;

/**
 * Carries the value an input passes to the inputs listening to it.
 */
public class UIEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private Object value;

	public UIEvent(Object source, Object value) {
		super(source);
		this.value = value;
	}

	public Object getValue() {
		return value;
	}
}
