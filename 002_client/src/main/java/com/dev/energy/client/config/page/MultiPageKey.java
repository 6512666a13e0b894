package com.dev.energy.client.config.page;

/**
 * One multi-page rule of a button: when condition holds for the selected row, page is opened.
 */
public class MultiPageKey {

	private String condition;

	private String page;

	public MultiPageKey(String condition, String page) {
		this.condition = condition;
		this.page = page;
	}

	public String getCondition() {
		return condition;
	}

	public String getPage() {
		return page;
	}
}
