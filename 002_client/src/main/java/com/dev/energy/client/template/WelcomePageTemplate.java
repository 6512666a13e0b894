/*
 * Shows the welcome page in an iframe that fills the browser window minus fixed margins, loading
 * the URL held as the application window's welcome page key.
 */
package com.dev.energy.client.template;

import com.dev.energy.client.ApplicationWindow;
import com.dev.energy.client.utils.LocaleUtils;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.IsSerializable;
import com.google.gwt.user.client.ui.Frame;
import com.google.gwt.user.client.ui.VerticalPanel;

/**
 * 这是一个定制的页面的例子，需要继承BaseCustomMaintainTemplate类
 */
public class WelcomePageTemplate extends BaseCustomMaintainTemplate implements
		IsSerializable {

	private int scrollPanelWidth = 0;
	private int scrollPanelHeight = 0;

	private transient Frame iframe;
    
	/*
	 * 获得欢迎页面的标题
	 */
	public String getTitle() {
		// The inherited title is used as a key into the locale texts.
		String title = super.getTitle();
		return LocaleUtils.getText(title);
	}
	
	public void draw(VerticalPanel content) {
		iframe = new Frame();
		// A 1280 by 800 window gives a 1060 by 650 panel and frame.
		scrollPanelWidth = Window.getClientWidth() - 220;
		scrollPanelHeight = Window.getClientHeight() - 150;
		content.setWidth(scrollPanelWidth + "px");
		content.setHeight(scrollPanelHeight + "px");
		iframe.setWidth(scrollPanelWidth + "px");
		iframe.setHeight(scrollPanelHeight + "px");
		iframe.setStyleName("welcomepage_iframe");
		content.add(iframe);
		iframe.setUrl(ApplicationWindow.aw.welcomePage.getKey());  // 设置欢迎页面的URL
	}

	public void init() {

	}
}
