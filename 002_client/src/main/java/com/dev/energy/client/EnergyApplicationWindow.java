package com.dev.energy.client;

import com.dev.energy.client.ui.page.LoginPage;
import com.google.gwt.user.client.Element;

/**
 * Entry point of the main window: shows the login page; its post starts the config, page config,
 * menu and main screen chain. No header or footer links.
 */
public class EnergyApplicationWindow extends ApplicationWindow {

	public void initNativeMethod() {
		new LoginPage(this);
	}

	public void afterInitConfigContext() {
	}

	public void afterInitializingUI() {
	}

	public void topLinkContent(Element p0) {
	}

	public void topLinkContent2(Element p0) {
	}

	public void bottomLinkContent(Element p0) {
	}

	public void bottomLinkContent2(Element p0) {
	}

	public Element getDownloadIframeHandle() {
		return export.getElement();
	}

	public void setDownloadIframeSrc(String p0) {
		export.setUrl(p0);
	}
}
