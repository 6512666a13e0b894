/*
 * Serializable value object that carries one welcome page to the client. GWT RPC rebuilds it
 * through the no-argument constructor, so that constructor must stay even though the code here
 * never calls it.
 */
package com.dev.energy.client.model;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * Welcome page sent to the client. If isenergyPage, key is a page id; otherwise key is a URL.
 */
public class WelcomePage implements IsSerializable {

	private String key;
	private String value;
	/**
	 * Tells the client how to read key: as a page id when true, as a URL when false.
	 */
	private boolean isenergyPage;
	private String description;

	public WelcomePage() {
	}

	public WelcomePage(String key, String value, boolean isenergyPage, String description) {
		this.key = key;
		this.value = value;
		this.isenergyPage = isenergyPage;
		this.description = description;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * The getter keeps the field's odd name, and its setter is setenergyPage.
	 */
	public boolean isenergyPage() {
		return isenergyPage;
	}

	public void setenergyPage(boolean isenergyPage) {
		this.isenergyPage = isenergyPage;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
