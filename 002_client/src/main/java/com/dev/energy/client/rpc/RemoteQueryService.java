/*
 * Synchronous-form GWT RPC interface for row queries, scrollable and custom table queries, and
 * complex UI initialisation. AjaxServiceUtil turns it into a RemoteQueryServiceAsync proxy. A
 * declared BaseException reaches the callback's onFailure, where AsyncCallBackAdapter shows its
 * message in the status label.
 */
package com.dev.energy.client.rpc;

import com.dev.energy.client.config.page.TableConfig;
import com.dev.energy.client.exception.BaseException;
import com.dev.energy.client.ui.table.RowData;
import com.google.gwt.user.client.rpc.RemoteService;

import java.util.List;
import java.util.Map;

public interface RemoteQueryService extends RemoteService {
	RowData[] remoteQuery(String queryId, Map params) throws BaseException;
	TableConfig scrollableQuery(TableConfig tc, Map params) throws BaseException;
	TableConfig calCurrent(TableConfig tc) throws BaseException;
    RowData[] remoteComplexQuery(String queryId, Map params) throws BaseException;
    Map remoteInitListener(List listeners, Map map) throws BaseException;
	Map remoteInitCompexUI(Map map) throws BaseException;
	Map remoteQueryComplexUI(Map map) throws BaseException;
	TableConfig customRemoteQuery(String queryId,TableConfig tc, Map map) throws BaseException;
}
