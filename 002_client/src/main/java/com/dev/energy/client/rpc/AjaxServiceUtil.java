/*
 * Hands out lazily created, shared GWT RPC proxies for the commit and query services. Each getter
 * builds its proxy on first use with GWT.create, points it at the module base URL plus the server
 * path from ServerUtils, and caches it in a static field, so every later call returns that same
 * proxy.
 */
package com.dev.energy.client.rpc;

import com.dev.energy.client.utils.ServerUtils;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.ServiceDefTarget;

public class AjaxServiceUtil {

    private static CommitServiceAsync commitServiceAsync;
    private static RemoteQueryServiceAsync remoteQueryServiceAsync;
    
	/**
     * 创建一个基于ajax方式的远程调用类的代理实例
     * 
     * @return ajax远程调用类代理实例
     */
    public static CommitServiceAsync initialAsyncService(String widgetId) {
        if (commitServiceAsync == null) {
            // The cast to ServiceDefTarget works because GWT.create returns a generated proxy that
            // implements it. The entry point has to be set before the proxy sends its first call.
            commitServiceAsync = (CommitServiceAsync) GWT
                    .create(CommitService.class);
            ((ServiceDefTarget) commitServiceAsync)
                    .setServiceEntryPoint(GWT.getModuleBaseURL()
                            + ServerUtils.getServerURL());
        }
        return commitServiceAsync;
    }

    /**
     * 创建一个基于ajax方式的远程调用类的代理实例
     * 
     * @return ajax远程调用类代理实例
     */
    public static RemoteQueryServiceAsync initialAsyncQueryService(String widgetId) {
        if (remoteQueryServiceAsync == null) {
            remoteQueryServiceAsync = (RemoteQueryServiceAsync) GWT
                    .create(RemoteQueryService.class);
            ((ServiceDefTarget) remoteQueryServiceAsync)
                    .setServiceEntryPoint(GWT.getModuleBaseURL()
                            + ServerUtils.getServerURL());
        }
        return remoteQueryServiceAsync;
    }
}
