/*
 * Declares a component that carries a name, set and read as a string.
 */
package com.dev.energy.client.ui;

public interface IPermission {
	public void setName(String name);
	
	public String getName();
}
