/*
 * Base class for GWT RPC callbacks that adds a loading indicator, status-label messages and
 * duplicate-submit tracking. A subclass implements exec to start the remote call with itself as
 * the callback, and onSuccess() to handle the result. The GWT entry points onSuccess(Object) and
 * onFailure(Throwable) store the value, hide the shared loading message, call the subclass hook,
 * and then release controlId from the context's dealing-button collection. Failures are finally
 * sorted by exception type into alerts, status text or relogin.
 */
package com.dev.energy.client.rpc;

import com.dev.energy.client.ApplicationWindow;
import com.dev.energy.client.exception.BaseAlertException;
import com.dev.energy.client.exception.BaseException;
import com.dev.energy.client.exception.ConfigContextAlertException;
import com.dev.energy.client.exception.SessionTimeOutException;
import com.dev.energy.client.ui.commonWidgets.LoadMessage;
import com.dev.energy.client.ui.support.MessageKey;
import com.dev.energy.client.utils.LocaleUtils;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.rpc.InvocationException;
import com.google.gwt.user.client.rpc.StatusCodeException;

import java.util.Map;

@SuppressWarnings("unchecked")
public abstract class AsyncCallBackAdapter<T> implements AsyncCallback {

	protected T result;
	protected Throwable caught;
	protected int currentServer = -1;
	protected String controlId; //控制窗口级重复提交的控制Id
	/**
	 * Static, so every callback shares one loading indicator, and whichever call finishes first
	 * hides it.
	 */
	public static LoadMessage loadMes=new LoadMessage();

	public void showSuccessMessage(String text,int x,int y,String width,String height){
	}
	
	public void showFloatMessage(String text){
		int wid=300;
		this.showFloatMessage(text,Window.getClientWidth() - wid,57,(wid-20)+"px","16px");
	}

    /**
     * Only the text reaches loadMes; x, y, width and height are not applied here. The literal
     * Loading... is replaced with the localized processing text.
     */
    public void showFloatMessage(String text, int x, int y, String width,String height) {
      
        if ("Loading...".equals(text)) {
        	loadMes.setTextWithImage(LocaleUtils.getText("processing"));
		}else{
			loadMes.setTextWithImage(text);
		}
    }
    
	public void showProcessingMessage(){
		this.showFloatMessage("Loading...");
	}

	public void exec(String controlId) {
		this.controlId = controlId;
		this.exec();
	}

	protected abstract void exec();

	/**
     * 负责调用成功后的处理.
     */
	public abstract void onSuccess();
	/**
	 * Reads a MessageKey stored under energyMessageKey when the result is a Map. Any other result
	 * type shows no message.
	 */
	public void dealMessage(){
		if (!(this.result instanceof Map)) {
			return;
		}
    	MessageKey messageKey = (MessageKey) ((Map)this.result).get("energyMessageKey");
    	this.dealMessage(messageKey);
	}
	protected void dealMessage(MessageKey messageKey){		
		if(messageKey==null)return;
		if (messageKey.isErrorMessage()) {
			ApplicationWindow.setMessgeLabel(messageKey.getMessage());
		}else{
			ApplicationWindow.setNormalMessageLabel(messageKey.getMessage());
		}
    }

	/**
	 * The result is stored before the subclass onSuccess reads it, and dealMessage runs after that
	 * hook. A subclass that removes energyMessageKey from the map therefore suppresses the
	 * message.
	 */
	public void onSuccess(Object result) {
		this.result = (T)result;
		loadMes.hideLoadMessage();
		this.onSuccess();
		this.dealMessage();
		if (ApplicationWindow.context != null) // null until initConfig has answered
			ApplicationWindow.context.getDealingButton().remove(controlId);
	}
	/**
     * 负责异步调用超时后的处理.
     */
	public void onTimeOutFailure() {
	}
	
    /**
     * 负责调用失败后的处理 .
     */
    public void onFailureProcess(){
    }
    
    public void onFailure() {
    	ApplicationWindow.setMessgeLabel(caught.getMessage());
    	this.onFailureProcess();
    }
    public void onFailure(Throwable caught) {
    	// Must be set before onFailure(), which reads caught.getMessage().
    	this.caught = caught;
		loadMes.hideLoadMessage();
    	this.onFailure();
		if (ApplicationWindow.context != null) // null when initConfig itself fails
			ApplicationWindow.context.getDealingButton().remove(controlId);
    	
		// The rethrow lets the catch clauses choose a branch by type, and the first match wins. In
		// GWT, StatusCodeException is a kind of InvocationException, so its clause must stay above
		// that one.
		try {
			throw caught;
		} catch (SessionTimeOutException e) {
			if(Window.confirm(LocaleUtils.getTextWithoutException("session_timeout"))){
				ApplicationWindow.relogin();
			}
		} catch(BaseAlertException e){
			Window.alert(e.getMessage());
			if (e instanceof ConfigContextAlertException) {
				ApplicationWindow.relogin();
			}
		}catch(BaseException e){
			ApplicationWindow.setMessgeLabel(e.getMessage());
		}catch (StatusCodeException e) {
			// The status code is looked up as a text key, so 404 becomes key "404". When no entry
			// exists, a fixed fallback message is shown.
			String eMsg=LocaleUtils.getTextWithoutException(e.getStatusCode()+"");
			if(eMsg==null){
				ApplicationWindow.setMessgeLabel("后台服务不可用，请检查!");
			}else{
				ApplicationWindow.setMessgeLabel(eMsg);
			}
		}catch (InvocationException e) {
			this.onTimeOutFailure();
			ApplicationWindow.setMessgeLabel("异步调用失败，请重试或者重新登陆！");
		}catch(Throwable e){			
			Window.alert(e.getMessage());
		}
    }

    protected void showErrorTip(final String errMsg) {
    }
    
    /**
     * Sends the browser to contextPath + "/#:" + token, so "/app" and "home" give "/app/#:home".
     * An undefined contextPath also equals null in JavaScript and is treated as empty.
     */
    public static native void gotoIndexUrl(String token)/*-{

		var contextPath=$wnd.contextPath;
	    if(contextPath==null){
	        contextPath="";
	    }
		   var locator=$wnd.location;		
           locator.href=contextPath+"/#:"+token;
	}-*/;
}
