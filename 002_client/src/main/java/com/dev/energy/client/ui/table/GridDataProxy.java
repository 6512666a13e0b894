/*
 * Store proxy that turns each paged load request into a server call for the panel's TableConfig,
 * with GridDataCallBack delivering the reply.
 */
package com.dev.energy.client.ui.table;

import com.dev.energy.client.ApplicationWindow;
import com.dev.energy.client.data.GWTProxy;
import com.dev.energy.client.rpc.AsyncCallBackAdapter;
import com.google.gwt.core.client.JavaScriptObject;
import com.gwtext.client.core.UrlParam;

class GridDataProxy extends GWTProxy {
    final AbstractGridPanel gridPanel;

    GridDataProxy(AbstractGridPanel panel) {
        this.gridPanel = panel;
    }

    /**
     * Records the offset for later refreshes and converts it to a page number: start 50 with limit
     * 25 gives page 3. The sort and direction arguments are not used.
     */
    public void load(int start, int limit, String sort, String dir,
                     final JavaScriptObject o, UrlParam[] baseParams) {
        gridPanel.startData = start;
        gridPanel.tableConfig.addQueryParameter(gridPanel.getQueryParameter());
        gridPanel.tableConfig.setCurrentPage(start / limit + 1);
        gridPanel.tableConfig.setPagingNumberPer(limit);
        ApplicationWindow.setNormalMessageLabel("");
        AsyncCallBackAdapter acba = new GridDataCallBack(this, o);
        acba.exec(gridPanel.tableConfig.getPageId());



    }
}
