/*
 * Registry mapping forward names from the button configuration to shared Forwardable instances,
 * filled once in a static block with four entries. The instances have no fields, so they can be
 * shared.
 */
package com.dev.energy.client.ui.button;

import com.dev.energy.client.exception.EnergyRuntimeException;

import java.util.HashMap;
import java.util.Map;

public class ForwardFactory {

	private static Map forwardCache = new HashMap();
	
	static{
		forwardCache.put("refreshParent",new RefreshParentForward());
		forwardCache.put("resetWindow",new ResetWindowForward());
		forwardCache.put("closeWindow", new CloseWindowForward());
		forwardCache.put("refreshWindow", new RefeshWindowForward());
	}
	
	
	public static Forwardable getForward(String forwardString){
		if(forwardCache.containsKey(forwardString)){
			return (Forwardable)forwardCache.get(forwardString); 
		}
		// Names are matched exactly, case included; an unknown name throws an exception that names
		// the key.
		throw new EnergyRuntimeException("Forward '"+forwardString+"' not found");
	}
}
