/*
 * Recognises entity-id component keys and pulls the entity id out of a parameter map.
 */
package com.dev.energy.client.utils;

import com.dev.energy.client.ui.InputUI;

import java.util.Iterator;
import java.util.Map;

public class ComponentUtils {
	public static boolean isEntityId(InputUI component) {
		return isEntityId(component.getId());
	}

	/**
	 * True only for ids that end in ".id" and have exactly one dot: "order.id" passes, while
	 * "a.b.id" and "id" fail.
	 */
	public static boolean isEntityId(String componentId) {
		String componentStr = componentId;
		if(!componentId.endsWith(".id")){
			return false;
		}else{

			int firstDotIndex = componentStr.indexOf(".");
			if(firstDotIndex == -1){
				return false;
			}else{
				int secDotIndex = componentStr.indexOf(".", firstDotIndex + 1);
				if(secDotIndex != -1){
					return false;
				}
			}
		}
		return true;
	}

	public static Long extractEntityId(Map params) {
		// Returns the first key in the map's iteration order that is "id" or an entity id, with
		// its value cast to Long; null if there is none.
		for (Iterator it = params.keySet().iterator(); it.hasNext();) {
			String key = (String) it.next();
			if (key.equals("id")) {
				return (Long) params.get(key);
			} else if (isEntityId(key)) {
				return (Long) params.get(key);
			}
		}
		return null;
	}
}
