/*
 * BaseException subtype whose constructors only forward an optional message.
 */
package com.dev.energy.client.exception;

@SuppressWarnings("serial")
public class RemoteQueryException extends BaseException{

	
	public RemoteQueryException(String mess){
		super(mess);
	}
	public RemoteQueryException(){
		super();
	}

}
