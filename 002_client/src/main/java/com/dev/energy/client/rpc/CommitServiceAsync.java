/*
 * Asynchronous counterpart of CommitService, reached through AjaxServiceUtil.initialAsyncService.
 * Each method has the same name and leading parameters as its CommitService peer, plus an
 * AsyncCallback. The call returns at once, and the result or a thrown exception arrives later on
 * the callback. GWT requires the two interfaces to stay in step, so a change to one needs the same
 * change in the other.
 */
package com.dev.energy.client.rpc;

import com.dev.energy.client.config.page.TableConfig;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.Map;

public interface CommitServiceAsync {

	
	void closeSession(AsyncCallback callback);
	void getPageConfig(AsyncCallback callback);
	void checkSession(AsyncCallback callback);
	void getMenu(AsyncCallback callback);
	void getAllMenu(AsyncCallback callback);
	void getRolePermissions(Long roleId,AsyncCallback callback);
	void buildGrid(TableConfig tc, AsyncCallback callback);
	void buildGridDatas(TableConfig tc, AsyncCallback callback);
	void saveTableConfig(TableConfig tc, AsyncCallback callback);
	
	
	void initConfig(AsyncCallback callback);
	
	void initAllPageConfig(AsyncCallback callback);
	
	void execute(Map param,AsyncCallback callback);
	
	void executeCustom(String biz, String perform, Map param,AsyncCallback callback);
	
	void load(Map param,AsyncCallback callback);
	void login(String emp_code, String psw, String srandomNum, String log_type,AsyncCallback callback);
	
	public void remoteInvokeMethod(String className, String methodName, Map params, AsyncCallback callback);
	public void remoteInvokePackageMethod(String className, String methodName, Map params, AsyncCallback callback);
    public void getPageConfigByPageId(String pageId, AsyncCallback callback);
    public void getPageConfigGlobalParamByPageId(String pageId,AsyncCallback callback);
    public void getPageInfoByPageId(String pageId, AsyncCallback callback);
}
