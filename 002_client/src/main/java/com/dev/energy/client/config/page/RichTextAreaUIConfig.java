/*
 * Configures a rich text input: createUI builds a RichTextAreaUI and sets its height string before
 * copyCommonProperties, because that copy ends by calling afterPropertySet on the UI.
 */
package com.dev.energy.client.config.page;

import com.dev.energy.client.ui.ICustomUI;
import com.dev.energy.client.ui.RichTextAreaUI;
import com.dev.energy.client.ui.page.IPage;

public class RichTextAreaUIConfig extends UIConfigWithLabel {
	
	protected String height;
	
	public ICustomUI createUI(IPage ownerPage) {
		RichTextAreaUI ui = new RichTextAreaUI();
		ui.setHeight(height);
		copyCommonProperties(ui);
		
		return ui;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}
	
}
