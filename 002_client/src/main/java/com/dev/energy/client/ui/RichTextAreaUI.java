/*
 * Rich text field that places a toolbar and an editable area in a vertical panel, plus a hidden
 * HTML displayer. When editModel is "uneditable", setValue and getValue go to the displayer.
 * setEditable switches which widgets are visible.
 */
package com.dev.energy.client.ui;

import com.dev.energy.client.ui.event.UIEvent;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.RichTextArea;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

public class RichTextAreaUI extends AbstractUI {
	protected String height;
	protected RichTextArea rta;
	protected RichTextToolbar tb;
	protected VerticalPanel container;
	protected HTML displayer;

	public RichTextAreaUI() {
		rta = new RichTextArea();
		tb = new RichTextToolbar(rta);
		container = new VerticalPanel();
		container.add(tb);
		container.add(rta);
		displayer=new HTML();
		container.add(displayer);
		// The displayer stays hidden until setEditable(false) shows it.
		displayer.setVisible(false);
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public Widget getInputWidget() {
		return container;
	}

	public void afterPropertySet() {
		super.afterPropertySet();
		rta.setWidth("100%");
		if (height != null && !"".equals(height)) {
			rta.setHeight(height);
		}
		tb.setWidth("100%");
		if (width != null && !"".equals(width)) {
			container.setWidth(width);
		}
		displayer.setWidth("100%");
		DOM.setStyleAttribute(displayer.getElement(), "wordBreak", "break-all");
	}

	public void eventOccur(UIEvent event) {
	}

	protected void resetValue() {
		setValue(defaultValue != null ? defaultValue : "");
	}

	public void setValue(Object value) {
		// The value is cast to String, so a non-String value throws ClassCastException.
		if("uneditable".equals(editModel)){
			if (value == null || value.equals(""))
				displayer.setHTML("");
			else
				displayer.setHTML((String) value);
		}else{
			if (value == null || value.equals(""))
				rta.setHTML("");
			else
				rta.setHTML((String) value);
		}
	}

	public Object getValue() {
		if("uneditable".equals(editModel))
			return displayer.getHTML();
		else
			return rta.getHTML();
	}

	public void registerEventSource() {

	}

	public void initData() {
	}

	public boolean isFocusUI() {
		return true;
	}

	public void setOnFocus() {
		rta.setFocus(true);
	}
	
	public void setEditable(boolean bf){
		// Only the editable case calls super.setEditable; the other case just swaps visibility and
		// does not change editModel.
		if(bf){
			super.setEditable(bf);
			tb.setVisible(true);
			rta.setVisible(true);
			displayer.setVisible(false);
		}else{
			tb.setVisible(false);
			rta.setVisible(false);
			displayer.setVisible(true);
		}
	}
}
