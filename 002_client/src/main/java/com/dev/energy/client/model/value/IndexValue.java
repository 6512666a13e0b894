/*
 * Two-way map between integer indexes and values, kept in step by addValue and clearAll.
 */
package com.dev.energy.client.model.value;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.HashMap;
import java.util.Map;

public class IndexValue implements IsSerializable {

	public IndexValue(){
	}
	
	protected Map indexValues = new HashMap();
	protected Map valueIndexes = new HashMap();

	public void addValue(Integer index, Object value) {
		indexValues.put(index, value);
		valueIndexes.put(value, index);
	}

	public Object getValueByIndex(Integer index) {
		return indexValues.get(index);
	}
	
	/**
	 * A value never added makes the lookup null and throws; a value added under 1 and then 3 gives
	 * 3.
	 */
	public int getIndexByValue(Object value) {
		return Integer.parseInt(valueIndexes.get(value).toString());
	}
	
	public void clearAll() {
		indexValues.clear();
		valueIndexes.clear();
	}
}
