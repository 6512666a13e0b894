/*
 * Synchronous-form GWT RPC interface for session, login, menu, permission, page-configuration,
 * grid and generic execute or invoke calls on the server. Client code does not call it directly:
 * GWT.create on this interface yields a proxy typed as CommitServiceAsync, whose methods mirror
 * these with a trailing AsyncCallback. Return values and declared exceptions reach that callback's
 * onSuccess or onFailure.
 */
package com.dev.energy.client.rpc;

import com.dev.energy.client.config.page.PageConfig;
import com.dev.energy.client.config.page.TableConfig;
import com.dev.energy.client.context.ConfigContext;
import com.dev.energy.client.exception.BaseAlertException;
import com.dev.energy.client.exception.BaseException;
import com.dev.energy.client.model.menu.Menu;
import com.dev.energy.client.ui.table.RowData;
import com.dev.energy.client.ui.transobj.InitTransObject;
import com.google.gwt.user.client.rpc.RemoteService;

import java.util.Map;

public interface CommitService extends RemoteService {
	Boolean closeSession();

	Map getPageConfig() throws BaseAlertException;

	Boolean checkSession();

	Menu getMenu() throws BaseAlertException;

	Menu getAllMenu() throws BaseAlertException;

	Map getRolePermissions(Long roleId) throws BaseAlertException;

	TableConfig buildGrid(TableConfig tc) throws BaseException;

	Map buildGridDatas(TableConfig tc) throws BaseException;

	void saveTableConfig(TableConfig tc);

	ConfigContext initConfig() throws BaseAlertException;
	
	Map initAllPageConfig() throws BaseAlertException;
	
	Map execute(Map params);
	
	/**
	 * DefineRPCAdapter passes its manager and method names here and reads an energyMessageKey
	 * entry from the returned map.
	 */
	Map executeCustom(String biz, String perform, Map params);

	Map load(Map params) throws BaseException;

	Boolean login(String emp_code, String psw, String srandomNum,
			String log_type);

	InitTransObject remoteInvokeMethod(String className, String methodName, Map params) throws BaseException;

	RowData remoteInvokePackageMethod(String className, String methodName, Map params) throws BaseException;

    PageConfig getPageConfigByPageId(String pageId);

    Map getPageConfigGlobalParamByPageId(String pageId);

    Map getPageInfoByPageId(String pageId);
}
