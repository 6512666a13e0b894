/*
 * Button whose click only clears the text of the current message label; construction is left to
 * ButtonUI.
 */
package com.dev.energy.client.ui;

import com.dev.energy.client.ApplicationWindow;

public class SimpleButtonUI extends ButtonUI {
	public SimpleButtonUI() {
	}

	public SimpleButtonUI(String id, String title, String pageId, String accelerateKey, String confirmMessage) {
		super(id, title, pageId,accelerateKey, confirmMessage);
	}

	public void initData() {

	}

	public void onClick(Object sender) {
		ApplicationWindow.getCurrentMessageLabel().setText("");
	}

}
