/*
 * Variant of TextUI whose input is a PasswordTextBox. Value, reset, focus and styling all act on
 * that box, and setValue notifies listeners through the inherited fireEvent.
 */
package com.dev.energy.client.ui;

import com.google.gwt.user.client.ui.FocusListener;
import com.google.gwt.user.client.ui.PasswordTextBox;
import com.google.gwt.user.client.ui.Widget;

public class PasswordUI extends TextUI{

	/**
	 * The field and the block below run after the TextUI constructor returns, so anything that
	 * constructor does with textBox uses TextUI's own box.
	 */
	protected PasswordTextBox passwordTextBox=UIFactory.getPasswordTextBox();
	{
		// TextUI's key listener and events read textBox, so it is the password box.
		textBox = passwordTextBox;
	}

	
	public PasswordUI(String id, String title, boolean required) {
		super(id,title,required);
	}
	
	public PasswordUI(String id, String title) {
		this(id, title, false);
	}
	
	public PasswordUI(){
		
	}

	
	public void afterPropertySet() {
		super.afterPropertySet();
		if(defaultValueIncludeInputUI()){
			this.setValue("");
		}else{
			// A null default is ignored by setValue, which leaves the box unchanged.
			this.setValue(defaultValue);
		}
		passwordTextBox.setEnabled(!readOnly);
		passwordTextBox.setStyleName("popwin_input01");
		passwordTextBox.addFocusListener(new FocusListener() {
			public void onLostFocus(Widget sender) {
				passwordTextBox.setStyleName("popwin_input01");
			}

			public void onFocus(Widget sender) {
				passwordTextBox.setStyleName("popwin_input01_on");
			}
		});
	}

	public Widget getInputWidget() {
		return this.passwordTextBox;
	}

	public Object getValue() {
		return passwordTextBox.getText();
	}

	public void setValue(Object value) {
		// Null or empty values are ignored; resetValue is what blanks the box.
		if(value==null||value.equals(""))
			return;
		passwordTextBox.setText(value.toString());

		if (listenerKeys != null && listenerKeys.size() > 0) {
			fireEvent();
		}
	}
	
	protected void resetValue(){
		if(defaultValueIncludeInputUI())
			passwordTextBox.setText("");
		else
			passwordTextBox.setText(defaultValue!=null?defaultValue:"");
	}
	

	public void setOnFocus() {
		passwordTextBox.setFocus(true);
		passwordTextBox.setStyleName("popwin_input01_on");
	}

}
