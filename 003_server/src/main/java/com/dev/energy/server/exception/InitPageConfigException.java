/*
 * A BaseInitException subtype. Its constructors forward a key and a message, or take no arguments.
 */
package com.dev.energy.server.exception;

import com.dev.energy.server.exception.base.BaseInitException;

public class InitPageConfigException  extends BaseInitException {

	public InitPageConfigException(String key,String mess) {
		super(key,mess);
	}

	public InitPageConfigException() {
	}

}
