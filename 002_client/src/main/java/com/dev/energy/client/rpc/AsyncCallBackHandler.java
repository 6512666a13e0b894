/*
 * Callback base that starts its remote call during construction.
 */
package com.dev.energy.client.rpc;

/**
 * 构造时即发起异步调用的回调类
 * 
 *
 */
public abstract class AsyncCallBackHandler extends AsyncCallBackAdapter {

	public AsyncCallBackHandler(String clickWidgetId) {
		this.exec(clickWidgetId);
	}

}
