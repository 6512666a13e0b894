/*
 * Passes an optional message to BaseException; the alert-type exceptions extend it.
 */
package com.dev.energy.client.exception;

@SuppressWarnings("serial")
public class BaseAlertException extends BaseException{

	public BaseAlertException(String mess){
		super(mess);
	}
	public BaseAlertException(){
		super();
	}
}
