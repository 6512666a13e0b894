/*
 * A named rule that changes how an input widget is shown or edited.
 */
package com.dev.energy.client.ui.support;

import com.dev.energy.client.ui.InputUI;

public interface EditModel {

	void applyEditModel(InputUI inputUI);
	
	String getId();

}
