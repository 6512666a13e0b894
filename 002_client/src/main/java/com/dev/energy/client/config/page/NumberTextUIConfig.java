/*
 * Config of a number text field. createUI passes the return type, the decimal setting and the
 * length to a new NumberTextUI, then copies the common properties. Ints that were never set stay
 * 0, and returnType stays null.
 */
package com.dev.energy.client.config.page;

import com.dev.energy.client.ui.ICustomUI;
import com.dev.energy.client.ui.NumberTextUI;
import com.dev.energy.client.ui.page.IPage;

public class NumberTextUIConfig extends UIConfigWithLabel {

	protected String returnType;

	protected int decimal;

	protected int length;

	public ICustomUI createUI(IPage ownerPage) {
		NumberTextUI numberTextUI = new NumberTextUI();
		numberTextUI.setReturnType(returnType);
		numberTextUI.setDecimal(decimal);
		numberTextUI.setLength(length);
		copyCommonProperties(numberTextUI);
		return numberTextUI;
	}

	public void setReturnType(String returnType) {
		this.returnType = returnType;
	}

	public void setDecimal(int decimal) {
		this.decimal = decimal;
	}

	public void setLength(int length) {
		this.length = length;
	}
}
