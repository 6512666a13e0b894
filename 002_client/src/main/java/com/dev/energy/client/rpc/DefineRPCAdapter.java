/*
 * Wraps a CommitService executeCustom call in a throwaway AsyncCallBackAdapter so that callers
 * only supply result handlers. A subclass implements successProcessor and may override the failure
 * and timeout hooks. Either exec method builds the callback, fires the call at once and routes the
 * reply: a map whose energyMessageKey is an error goes to the failure hooks, and anything else
 * goes to successProcessor.
 */
package com.dev.energy.client.rpc;

import com.dev.energy.client.ui.support.MessageKey;

import java.util.Map;

/**
 * 需要异步调用且逻辑较为简单的可以使用此类进行调用
 * 
 *
 */
public abstract class DefineRPCAdapter {
	
	public void ajaxRpcCallBackExec(final String managerName,final String methodName,final Map map){
		AsyncCallBackAdapter asyncCallBackAdapter = new AsyncCallBackAdapter() {

			@Override
			protected void exec() {					
				this.showProcessingMessage();
				AjaxServiceUtil.initialAsyncService("").executeCustom(managerName, methodName, map,this);
			}
			@Override
			public void onSuccess() {
				
				Map results=(Map)result;
				MessageKey messKey=(MessageKey)results.get("energyMessageKey");
				
				if (messKey!=null && messKey.isErrorMessage()) {
					// This calls the overridden onFailure, not the base one, so no exception is
					// involved. The base dealMessage still shows the error text afterwards.
					this.onFailure();
					return;
				}
				// Removing the key means the base dealMessage, which runs after this hook, shows
				// no status label. rpcCallBackExec keeps the key, so its normal message is
				// displayed.
				results.remove("energyMessageKey");
				successProcessor(results);
			}
			@Override
			public void onFailure() {
				failureProcessor();
				failureProcessor(result);
			}
			@Override
			public void onTimeOutFailure() {
				timeOutProcessor();
			}
		};
		asyncCallBackAdapter.exec("");
	}
	
	public void rpcCallBackExec(final String managerName,final String methodName,final Map map,final boolean showMsg) {
		
		AsyncCallBackAdapter asyncCallBackAdapter = new AsyncCallBackAdapter() {

			@Override
			protected void exec() {					
				if (showMsg) {					
					this.showProcessingMessage();
				}

				AjaxServiceUtil.initialAsyncService("").executeCustom(managerName, methodName, map,this);
			}
			@Override
			public void onSuccess() {
				
				Map results=(Map)result;
				MessageKey messKey=(MessageKey)results.get("energyMessageKey");
				
				if (messKey!=null && messKey.isErrorMessage()) {
					this.onFailure();
					return;
				}
				
				successProcessor(results);
			}
			@Override
			public void onFailure() {
				failureProcessor(result);
			}
			@Override
			public void onTimeOutFailure() {
				timeOutProcessor();
			}
		};
		asyncCallBackAdapter.exec("");
	}
	
	public abstract void successProcessor(Map results) ;
	
	public void failureProcessor(Object result) {
	}
	public void failureProcessor() {
	}
	public void timeOutProcessor() {
	}
}
