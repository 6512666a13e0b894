/*
 * Static helpers that return a new, unstyled widget of each input kind on every call, so each
 * caller owns and styles its own instance. getBeautyButton passes its title straight to the
 * BeautyButton constructor.
 */
package com.dev.energy.client.ui;

import com.dev.energy.client.ui.commonWidgets.BeautyButton;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.PasswordTextBox;
import com.google.gwt.user.client.ui.TextArea;
import com.google.gwt.user.client.ui.TextBox;

/**
 * Creates the plain widgets of the inputs; the callers set their styles.
 */
public class UIFactory {

	public static TextBox getTextBox() {
		return new TextBox();
	}

	public static ListBox getListBox() {
		return new ListBox();
	}

	public static PasswordTextBox getPasswordTextBox() {
		return new PasswordTextBox();
	}

	public static TextArea getTextArea() {
		return new TextArea();
	}

	public static BeautyButton getBeautyButton(String title) {
		return new BeautyButton(title);
	}
}
