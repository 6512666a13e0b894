/*
 * Permission subtype adding no fields or behaviour beyond its own serial version id.
 */
package com.dev.energy.server.model.security;

public class BussinessPermission extends Permission {

	private static final long serialVersionUID = 3089725034916744669L;

}
