/*
 * Hook that receives a returned value and gives back the value to use in its place.
 */
package com.dev.energy.server.service.intercepter;

public interface AfterReturnIntercepter<T> {
	
	public T afterReturn(T t);

}
