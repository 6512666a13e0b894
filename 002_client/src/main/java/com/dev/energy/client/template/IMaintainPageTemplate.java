/*
 * Lets maintain pages be told when they are shown and when they are hidden.
 */
package com.dev.energy.client.template;

public interface IMaintainPageTemplate {
	/**
	 * 表示这个页面被展示
	 */
	public void onPageSelected();

	/**
	 * 表示被隐藏
	 */
	public void onPageUnselected();
}
