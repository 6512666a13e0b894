/*
 * Edit model with id invisible; applying it sets the given input to not visible.
 */
package com.dev.energy.client.ui.support;

import com.dev.energy.client.ui.InputUI;

public class InvisibleEditModel implements EditModel {

	public void applyEditModel(InputUI inputUI) {
		inputUI.setVisible(false);
	}

	public String getId() {
		return EditModelFactory.MODEL_INVISIBLE;
	}

}
