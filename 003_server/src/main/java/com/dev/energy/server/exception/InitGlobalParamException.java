/*
 * A BaseInitException subtype that passes a key and a message up, or nothing at all.
 */
package com.dev.energy.server.exception;

import com.dev.energy.server.exception.base.BaseInitException;

public class InitGlobalParamException  extends BaseInitException {

	public InitGlobalParamException(String key,String mess) {
		super(key,mess);
		
	}

	public InitGlobalParamException() {
	}

}
