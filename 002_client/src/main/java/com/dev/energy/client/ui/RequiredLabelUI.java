/*
 * Label row for form fields: a required field gets a styled "*" before the title, so "Name"
 * becomes "*" then "Name:".
 */
package com.dev.energy.client.ui;

import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;

public class RequiredLabelUI extends HorizontalPanel {
	public RequiredLabelUI(String title, boolean required) {
		this.setStyleName("labelalign");
		if (required) {
			Label label = new Label("*");
			label.setStyleName("warminfo");
			this.add(label);
		}
		Label label = new Label(title + ":");
		label.setWordWrap(false);
		this.add(label);
	}
	
	public RequiredLabelUI(){
		
	}
	
}
