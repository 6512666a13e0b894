/*
 * Read-only HTML display: setValue and incoming events both write their value into an HTML widget
 * as markup, with null shown as empty text, and getValue reads back the widget's current HTML.
 */
package com.dev.energy.client.ui;

import com.dev.energy.client.ui.event.UIEvent;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Widget;

public class HTMLDisplayerUI extends AbstractUI {

	private HTML display = new HTML();
	
	// 高度
	private String height;

	public HTMLDisplayerUI(){
		display.setStyleName("energy_HTMLDisplayer");
	}
	
	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	@Override
	public Widget getInputWidget() {
		return display;
	}

	@Override
	public void eventOccur(UIEvent event) {
		display.setHTML(event.getValue() == null ? "" : event.getValue().toString());
	}

	@Override
	protected void resetValue() {
		display.setHTML("");
	}

	@Override
	public void setValue(Object value) {
		display.setHTML(value == null ? "" : value.toString());
	}

	@Override
	public Object getValue() {
		return display.getHTML();	
	}

	@Override
	public void afterPropertySet() {
		super.afterPropertySet();
		// Height applies only when it is set to a non-empty string; otherwise no height is set on
		// the widget.
		if(getHeight() != null && !"".equals(getHeight())){
			display.setHeight(height);
		}
	}

	@Override
	public void registerEventSource() {
	}

}
