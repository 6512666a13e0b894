/*
 * BaseAlertException subtype whose constructors only forward an optional message.
 */
package com.dev.energy.client.exception;

@SuppressWarnings("unchecked")
public class SessionTimeOutException extends BaseAlertException{

	public SessionTimeOutException(String mess){
		super(mess);
	}
	public SessionTimeOutException(){
		super();
	}
}
