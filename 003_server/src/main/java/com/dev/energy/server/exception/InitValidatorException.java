/*
 * A BaseInitException subtype. It is built either from a key and a message or empty.
 */
package com.dev.energy.server.exception;

import com.dev.energy.server.exception.base.BaseInitException;

public class InitValidatorException  extends BaseInitException {

	public InitValidatorException(String key,String mess) {
		super(key,mess);
		
	}

	public InitValidatorException() {
	}

}
