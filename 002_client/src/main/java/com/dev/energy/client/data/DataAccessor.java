/*
 * Runs asynchronous server calls for a page and routes each reply by a message tag. remoteCall
 * wraps the request in a DefineRPCAdapter: a reply without an "error" value goes to onSuccess, one
 * with it or an RPC failure goes to onFailure, and a timeout asks onTimeOutFailure whether to
 * resend. Subclasses report back to the page through sendMessage and to observers through
 * valueChange.
 */
package com.dev.energy.client.data;

import com.dev.energy.client.message.IMessagePage;
import com.dev.energy.client.observer.Observable;
import com.dev.energy.client.rpc.DefineRPCAdapter;
import com.google.gwt.user.client.rpc.InvocationException;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description 修改数据过程中 客户端数据状态，异步调用服务器端
 */
public abstract class  DataAccessor extends Observable{

	private IMessagePage page;
	
	public DataAccessor(IMessagePage page){
		this.page = page;
	}
	
	public abstract void onSuccess(String message,Map result);
	public abstract void onFailure(String message,Map result);
	public abstract boolean onTimeOutFailure(String message);
	public void remoteCall(final String message,final String managerName
			,final String methodName,final Map params){
		
		DefineRPCAdapter rcp = new DefineRPCAdapter(){
			
			@Override
			public void successProcessor(Map result) {
				if(result.get("error") == null){
					DataAccessor.this.onSuccess(message,result);
				}else{
					DataAccessor.this.onFailure(message,result);
				}
			}
			@Override
			public void failureProcessor(Object error) {
				DataAccessor.this.onFailure(message,(Map)error);
			}
			@Override
			public void timeOutProcessor() {
				// A true answer sends the identical call again with a new adapter; false turns the
				// timeout into an InvocationException that names the tag.
				if(DataAccessor.this.onTimeOutFailure(message)){
					DataAccessor.this.remoteCall(message, managerName, methodName, params);
				}else{
					throw new InvocationException("current request "+message+" rpc is time out!");
				}
			}
		};
		rcp.ajaxRpcCallBackExec(managerName, methodName, params);
	}
	public void sendMessage(String message){
		page.doDispath(message);
	}
	public void valueChange(String key,Object value){
		setChanged();
		notifyObserver(key, value);
	}
	
	/**
	 * Base for per-event payloads, which start from an empty map.
	 */
	protected abstract class DataEvent{
	
		protected Map data = new HashMap();
		
		public abstract void update(Map data,String message);
		
		public Map getData() {
			return data;
		}
		public void setData(Map data) {
			this.data = data;
		}
	}
}
