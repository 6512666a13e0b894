/*
 * Runs a page's init listeners to prefill a form table. Each listener enabled for the current mode
 * either copies a column of the table's row data into its component right away, or is sent with
 * the others in one remote call whose results fill the components by id. Visibility expressions
 * and initial focus are applied only after all values are in, either at once or in the callback.
 */
package com.dev.energy.client.ui.adapter.impl;

import com.dev.energy.client.rpc.AjaxServiceUtil;
import com.dev.energy.client.rpc.AsyncCallBackAdapter;
import com.dev.energy.client.ui.InputUI;
import com.dev.energy.client.ui.adapter.InitListenerAdapter;
import com.dev.energy.client.ui.support.InitListenerContext;
import com.dev.energy.client.ui.table.FormTable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 执行initListener所预先定义的方法，初始化UI
 */
public class DefaultInitListenerAdapter implements InitListenerAdapter
{
    @SuppressWarnings("unchecked")
    public void executeInitListeners(final FormTable formTable, boolean isNew)
    {
        
        // Without a page configuration nothing runs, including the visibility and focus steps.
        if (formTable.getPageConfig() == null)
        {
            return;
        }
        
        List initListeners = formTable.getPageConfig().getInitListeners();
        final List readyListeners = new ArrayList();
        Iterator iterator = initListeners.iterator();

        while (iterator.hasNext())
        {
            boolean enabled = false;
            InitListenerContext listener = (InitListenerContext) iterator.next();
            if (listener.isNewEnabled() && isNew)
            {
                enabled = true;
            }
            if (listener.isEditEnabled() && !isNew)
            {
                enabled = true;
            }

            if (!enabled)
            {
                continue;
            }

            final InputUI inputUI = formTable.getInputUI(listener.getId());
            // rowDataIndex is 1-based, with -1 meaning unused, so an index of 3 reads column 2.
            if (listener.getRowDataIndex() != -1 && formTable.getRowData() != null)
            {
                inputUI.setValue(formTable.getRowData().getColumnValue(listener.getRowDataIndex() - 1));
            }
            else if (listener.getManagerName() != null && listener.getMethodName() != null)
            {
                readyListeners.add(listener);
            }
        }

        if (readyListeners.size() == 0)
        {
            formTable.judgeIsVisibleByExpression();
            formTable.initUIToFocus();
            return;
        }

        // Taken before the call and after the row-data values above were set, so those values are
        // sent as parameters.
        final Map params = formTable.getCommitData();

        AsyncCallBackAdapter callBack = new AsyncCallBackAdapter()
        {
            public void exec()
            {
                AjaxServiceUtil.initialAsyncQueryService("").remoteInitListener(readyListeners, params, this);
            }

            public void onSuccess()
            {
                fillInputUIs((Map) result,formTable);
                formTable.judgeIsVisibleByExpression();
                formTable.initUIToFocus();
            }
        };
        callBack.exec("");
    }

    @SuppressWarnings("unchecked")
    private void fillInputUIs(Map param, FormTable formTable)
    {

        // Keys in the reply are component ids, and each value goes through that component's
        // setValue.
        Iterator iterator = param.keySet().iterator();
        while (iterator.hasNext())
        {
            String key = (String) iterator.next();
            InputUI inputUI = formTable.getInputUI(key);
            inputUI.setValue(param.get(key));
        }
    }
}
