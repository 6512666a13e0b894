/*
 * Permission subtype with no fields or behaviour of its own beyond a serial version id.
 */
package com.dev.energy.server.model.security;

public class TelnetPermission extends Permission {

	private static final long serialVersionUID = 131079323942941365L;

}
