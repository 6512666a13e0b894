package com.dev.energy.client.ui.support;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * The result message of a server action, stored in the result map under "energyMessageKey".
 * An error message is shown red, any other blue.
 */
public class MessageKey implements IsSerializable {

	private String message;

	private boolean errorMessage;

	public MessageKey() {
	}

	public MessageKey(String message) {
		this.message = message;
	}

	public MessageKey(String message, boolean errorMessage) {
		this.message = message;
		this.errorMessage = errorMessage;
	}

	public String getMessage() {
		return message;
	}

	public boolean isErrorMessage() {
		return errorMessage;
	}
}
