/*
 * A serializable holder where setValue appends to a list and getValue always returns the first
 * value added.
 */
package com.dev.energy.client.ui.transobj;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.ArrayList;
import java.util.List;

public class InitTransObject implements IsSerializable {
	private List values = new ArrayList();
	
	public Object getValue() {
		return values.get(0);
	}

	public void setValue(Object value) {
		values.add(value);
	}	
	
}
