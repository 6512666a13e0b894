package com.dev.energy.server.service.bean;

import com.dev.energy.server.web.security.UserHolder;

/**
 * ClientDisplayInfo of global param clientUserInfo: the name of the logged-in user, shown in the
 * main window's toolbar.
 */
public class UserNameDisplayInfo implements ClientDisplayInfo {

	public Object getAllDisplayInfo() {
		return UserHolder.getUser().getName();
	}
}
