/*
 * Wraps one format parameter; the field is named value, so makeElement writes it as CDATA text.
 */
package com.dev.energy.server.config.ui.engine;

public class ColumnFormatParam extends AbstractAppendInfo{
	
	protected String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		System.out.println("333 set column format param=" + value);
		this.value = value;
	}
}
