package com.dev.energy.client.exception;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * Root of the errors the server reports to the client. Unchecked, since the server throws them
 * from methods without a throws clause.
 */
@SuppressWarnings("serial")
public class BaseException extends RuntimeException implements IsSerializable {

	public BaseException() {
		super();
	}

	public BaseException(String message) {
		super(message);
	}
}
