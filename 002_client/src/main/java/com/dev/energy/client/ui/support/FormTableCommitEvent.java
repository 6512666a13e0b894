/*
 * Event that only identifies the source of a form table commit and carries no extra fields.
 */
package com.dev.energy.client.ui.support;

import java.util.EventObject;

public class FormTableCommitEvent extends EventObject {

	private static final long serialVersionUID = 5689152664830739147L;

	public FormTableCommitEvent(Object source) {
		super(source);
	}

}
