/*
 * Applies a role's permission settings sent by the client: it takes "role.id" out of the parameter
 * map, changing the caller's map, and passes the remaining entries with the current reference
 * model to the RoleManager given at construction.
 */
package com.dev.energy.server.action;

import com.dev.energy.server.service.security.RoleManager;
import com.dev.energy.server.web.security.UserHolder;

import java.util.Map;

public class RolePermissionAction extends AbstractAction {

	final protected RoleManager roleManager;
	
	public RolePermissionAction(RoleManager manager)
	{		
		this.roleManager=manager;
	}
	
	public void invokePermission(Map clientParams) {
		Long roleId=(Long) clientParams.get("role.id");
		clientParams.remove("role.id");
		String refModel=UserHolder.getReferenceModel();
		roleManager.invokePermission(roleId, refModel, clientParams);
	}

}
