/*
 * Config of a text area. createUI passes rows, cols and the multiple flag to a new TextAreaUI,
 * then copies the common properties; values that were never set stay 0 or false.
 */
package com.dev.energy.client.config.page;

import com.dev.energy.client.ui.ICustomUI;
import com.dev.energy.client.ui.TextAreaUI;
import com.dev.energy.client.ui.page.IPage;

public class TextAreaUIConfig extends UIConfigWithLabel {

	protected int rows;

	protected int cols;

	protected boolean multiple;

	public ICustomUI createUI(IPage ownerPage) {
		TextAreaUI textAreaUI = new TextAreaUI();
		textAreaUI.setRows(rows);
		textAreaUI.setCols(cols);
		textAreaUI.setMultiple(multiple);
		copyCommonProperties(textAreaUI);
		return textAreaUI;
	}

	public void setRows(int rows) {
		this.rows = rows;
	}

	public void setCols(int cols) {
		this.cols = cols;
	}

	public void setMultiple(boolean multiple) {
		this.multiple = multiple;
	}
}
