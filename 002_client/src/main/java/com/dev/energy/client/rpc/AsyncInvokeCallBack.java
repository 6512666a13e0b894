/*
 * Callback interface with one method that receives an untyped result.
 */
package com.dev.energy.client.rpc;

/**
 * 异步调用完成后的回调接口
 * 
 *
 */
public interface AsyncInvokeCallBack {
	public void onComplete(Object result);
}
