/*
 * Edit model with id uneditable; applying it only switches the given input to not editable.
 */
package com.dev.energy.client.ui.support;

import com.dev.energy.client.ui.InputUI;

public class UnEditableEditModel implements EditModel {

	public void applyEditModel(InputUI inputUI) {
		inputUI.setEditable(false);
	}

	public String getId() {
		return EditModelFactory.MODEL_UNEDITABLE;
	}

}
