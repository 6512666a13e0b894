/*
 * Asks the server to build the grid for the panel's TableConfig, then feeds the returned rows and
 * total count back to the waiting store load through the proxy.
 */
package com.dev.energy.client.ui.table;

import com.dev.energy.client.config.page.TableConfig;
import com.dev.energy.client.rpc.AjaxServiceUtil;
import com.dev.energy.client.rpc.AsyncCallBackAdapter;
import com.dev.energy.client.rpc.CommitServiceAsync;
import com.google.gwt.core.client.JavaScriptObject;

import java.util.List;

class GridDataCallBack extends AsyncCallBackAdapter {
    final GridDataProxy proxy;
    private final JavaScriptObject loadObject;

    GridDataCallBack(GridDataProxy proxy, JavaScriptObject loadObject) {
        this.proxy = proxy;
        this.loadObject = loadObject;
    }

    public void exec() {
        CommitServiceAsync serviceAsync = AjaxServiceUtil.initialAsyncService(proxy.gridPanel.tableConfig.getPageId());
        serviceAsync.buildGrid(proxy.gridPanel.tableConfig, this);
    }

    /**
     * The server returns a filled TableConfig; the same row list sets rowDatas and the store data,
     * which keeps row indexes in step.
     */
    public void onSuccess() {
        TableConfig tc = (TableConfig) result;
        List<RowData> tableRows = tc.getTableRows();

        //List<RowData> 转换为 RowData[]
        proxy.gridPanel.rowDatas = proxy.gridPanel.listToRowData(tableRows);
        // The total entry count drives the paging toolbar's page count and its display message.
        proxy.loadResponse(loadObject, true, tc.getTotalEntry(), proxy.gridPanel.listToArray(tableRows));
    }

    /**
     * On failure the store is still answered, with zero rows and a total of 0, so the grid shows
     * its empty message.
     */
    public void onFailureProcess() {
        proxy.loadResponse(loadObject, true, 0, new Object[][]{});
    }
}
