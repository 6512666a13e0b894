/*
 * Alert exception subtype that only forwards an optional message to BaseAlertException, with a
 * fixed serialVersionUID.
 */
package com.dev.energy.client.exception;

public class ConfigContextAlertException extends BaseAlertException{
	private static final long serialVersionUID = -7240552686560756553L;

	
	public ConfigContextAlertException(String mess){
		super(mess);
	}
	public ConfigContextAlertException(){
		super();
	}

}
