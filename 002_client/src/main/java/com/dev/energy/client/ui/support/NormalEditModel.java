/*
 * Edit model with id normal; its apply step leaves the input unchanged.
 */
package com.dev.energy.client.ui.support;

import com.dev.energy.client.ui.InputUI;

public class NormalEditModel implements EditModel {

	public void applyEditModel(InputUI inputUI) {
		
	}

	public String getId() {
		return EditModelFactory.MODEL_NORMAL;
	}

}
