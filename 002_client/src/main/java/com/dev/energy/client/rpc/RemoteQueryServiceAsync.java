/*
 * Asynchronous mirror of RemoteQueryService, obtained from
 * AjaxServiceUtil.initialAsyncQueryService. Each method matches its peer's name and leading
 * parameters and adds an AsyncCallback, so a change to either interface must be made in both.
 */
package com.dev.energy.client.rpc;

import com.dev.energy.client.config.page.TableConfig;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;
import java.util.Map;

public interface RemoteQueryServiceAsync {
    void remoteQuery(String queryId, Map params, AsyncCallback callback);

	void scrollableQuery(TableConfig tc, Map params, AsyncCallback callback);

	void calCurrent(TableConfig tc, AsyncCallback callback);
    
    void remoteComplexQuery(String queryId, Map sqlParam, AsyncCallback callback);

    void remoteInitListener(List listeners, Map map, AsyncCallback callback);
    
    void remoteInitCompexUI(Map map, AsyncCallback callback);
    
    void remoteQueryComplexUI(Map map, AsyncCallback callback);

	void customRemoteQuery(String queryId,TableConfig tc, Map params,AsyncCallback callback);
}
