package com.dev.energy.client.model;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * One option of a list box: the stored key and the shown value.
 */
public class KeyValue implements IsSerializable {

	protected String key;

	protected String value;

	public KeyValue() {
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
