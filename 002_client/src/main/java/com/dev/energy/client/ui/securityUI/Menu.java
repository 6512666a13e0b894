/*
 * A gwt-ext menu that records each added item's name and permission flag in two parallel lists.
 * getMenuItems later rewraps the native item array as BaseSupportItem objects with those values
 * restored.
 */
package com.dev.energy.client.ui.securityUI;

import com.google.gwt.core.client.JavaScriptObject;
import com.gwtext.client.util.JavaScriptObjectHelper;

import java.util.ArrayList;
import java.util.List;

public class Menu extends com.gwtext.client.widgets.menu.Menu {

	protected List<Boolean> enableds = new ArrayList<Boolean>();
	
	protected List<String> names = new ArrayList<String>();
	
	public BaseSupportItem[] getMenuItems() {
		JavaScriptObject nativeArray = getItems(getOrCreateJsObj());
		return convertFromNativeBaseItemsArray(nativeArray);
	}
	
    private native JavaScriptObject getItems(JavaScriptObject menuJsObj) /*-{
    	return menuJsObj.items;
	}-*/;
    
	private BaseSupportItem[] convertFromNativeBaseItemsArray(JavaScriptObject nativeArray) {
		
    	JavaScriptObject[] itemsj = JavaScriptObjectHelper.toArray(nativeArray);
		BaseSupportItem[] items = new BaseSupportItem[itemsj.length];
		for (int i = 0; i < itemsj.length; i++) {
			JavaScriptObject item = itemsj[i];
			// Index i pairs the i-th native item with the i-th addMenuItem call, so every item
			// must be added through addMenuItem or the lists fall out of step.
			items[i] = new BaseSupportItem(item,names.get(i).toString(),enableds.get(i));
		}
		return items;
   }
    
    public void addMenuItem(BaseSupportItem item){
    	enableds.add(item.isEnabled());
    	names.add(item.getName());
    	addItem(item);
    }
}
