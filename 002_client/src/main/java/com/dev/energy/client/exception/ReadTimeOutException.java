/*
 * BaseException subtype that only passes an optional message to its parent.
 */
package com.dev.energy.client.exception;

public class ReadTimeOutException extends BaseException{

	public ReadTimeOutException(){
		super();
	}
	public ReadTimeOutException(String mess){
		super(mess);
	}
}
