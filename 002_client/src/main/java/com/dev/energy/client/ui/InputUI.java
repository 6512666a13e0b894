/*
 * Adds event listening to the base component contract, plus what a form input needs: building its
 * widgets, validation, emptiness and reset checks, query values, and control of visibility,
 * editability, focus and title.
 */
package com.dev.energy.client.ui;

import com.dev.energy.client.ui.event.UIEventListener;
import com.dev.energy.client.validate.Validator;
import com.google.gwt.user.client.ui.Widget;

public interface InputUI extends ICustomUI,UIEventListener{
	
	public Widget[] init();
	
	public Widget getInputWidget();
	
	public void setValue(Object value);
	
	public Object getValue();
	
	public String getId();
	
	public String validate();
	
	public String getTitle(); 
	
	public boolean isEmpty();
	
	public void resetValueIfNecessary();
	
	public void registerEventSource();
	
	public void registerFocusEvent();
	
	public void afterPropertySet();
	
	public Object getQueryValue();
	
	public String getNullSafeString();
	
	public void setVisible(boolean show);
	
	public void setEditable(boolean readOnly);
	
	public void setValidator(Validator validator);
	
	public void setTitle(String title);
	
	public void setOnFocus();
}
