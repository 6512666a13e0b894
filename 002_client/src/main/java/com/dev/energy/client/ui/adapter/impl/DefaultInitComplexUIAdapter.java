/*
 * Loads data into a form table's complex components with one batched remote call per request.
 * initComplexUIData gathers the list components that still need data, queries them together, hands
 * each result to initData and then calls initDataByConfig. initComplexUIDataByEventListener builds
 * queries from listener events for remote components and feeds each result back through
 * eventOccur. The list gathered by the first path is kept in a field so the asynchronous callback
 * can match results to components, and a second call made before the reply arrives replaces it.
 */
package com.dev.energy.client.ui.adapter.impl;

import com.dev.energy.client.model.HqlParam;
import com.dev.energy.client.rpc.AjaxServiceUtil;
import com.dev.energy.client.rpc.AsyncCallBackAdapter;
import com.dev.energy.client.ui.ComplexUI;
import com.dev.energy.client.ui.ListUI;
import com.dev.energy.client.ui.RemoteUI;
import com.dev.energy.client.ui.adapter.InitComplexUIAdapter;
import com.dev.energy.client.ui.event.UIEvent;
import com.dev.energy.client.ui.table.FormTable;
import com.dev.energy.client.ui.table.RowData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DefaultInitComplexUIAdapter implements InitComplexUIAdapter
{
    private List needInitializedListUIs;
    
    public DefaultInitComplexUIAdapter()
    {
        super();
    }

    public void initComplexUIData(final FormTable formTable)
    {     
        needInitializedListUIs = getComplexUIsInList(formTable);
        // With no complex components the form goes straight to initDataByConfig, with no remote
        // call.
        if(needInitializedListUIs.size() == 0)
        {
            formTable.initDataByConfig();
            return;
        }
        
        final Map needInitComplexUI = new HashMap();
        for(int i = 0; i < needInitializedListUIs.size(); i++)
        {
            Object ui = needInitializedListUIs.get(i);
            if(ui instanceof ListUI && ((ListUI)ui).isNeedInitialize() && !((ListUI)ui).isInitialized())
            {
                // Requests are keyed as pageId.id, for example page1.city, and the reply map uses
                // the same keys, which fillComplexUIs looks up.
                needInitComplexUI.put(((ListUI)ui).getPageId() + "." + ((ListUI)ui).getId(), new HqlParam(((ListUI)ui).getHql(), ((ListUI)ui).getQueryParams()));
            }
        }
        
        if(needInitComplexUI.size() == 0)
        {
            formTable.initDataByConfig();
            return;
        }
        
        AsyncCallBackAdapter callBack = new AsyncCallBackAdapter()
        {   
            public void exec()
            {
                AjaxServiceUtil.initialAsyncQueryService("").remoteInitCompexUI(needInitComplexUI, this);
            }
            public void onSuccess()
            {
                fillComplexUIs((Map)result, null);
                
                // initDataByConfig runs only after the lists have been filled, in both the remote
                // path and the no-query paths.
                formTable.initDataByConfig();
            }
        };
        
        callBack.exec("");
    }
    
    private List getComplexUIsInList(FormTable formTable)
    {
        List needInitialUIs = new ArrayList();
        for(int i = 0; i < formTable.getInputWidgets().size(); i++)
        {
            // getInputWidgets and getInputUIs are read by the same index, so the two lists must
            // stay parallel.
            if(formTable.getInputWidgets().get(i) instanceof ComplexUI)
            {
                needInitialUIs.add(formTable.getInputUIs().get(i));
            }
        }
        return needInitialUIs;
    }
    
    /**
     * A non-null formTable selects the event path: keys are component ids, and each RowData[] is
     * delivered via eventOccur. A null formTable selects the initialisation path, which matches
     * results to the stored list by pageId.id and calls initData.
     */
    private void fillComplexUIs(Map params, FormTable formTable)
    {
        if(formTable != null)
        {
            if(params == null || params.size() == 0)
            {
                return;
            }
            else
            {
                Iterator iterator = params.keySet().iterator();
                while(iterator.hasNext())
                {
                    String key = iterator.next().toString();
                    RowData[] rowDatas = (RowData[])params.get(key);
                    formTable.getInputUI(key).eventOccur(new UIEvent(formTable.getInputUI(key), rowDatas));
                }    
            }
            return;
        }
        
        if(needInitializedListUIs == null || needInitializedListUIs.size() == 0)
        {
            return;
        }
        
        Iterator iterator = needInitializedListUIs.iterator();
        while(iterator.hasNext())
        {
            ComplexUI ui = (ComplexUI)iterator.next();
            Object obj = params.get(ui.getPageId() + "." + ui.getId());
            // Components with no entry in the reply are left without data.
            if(obj != null)
            {
                ui.initData(obj);
            }
        }
    }
    
    private void fillComplexUIsWithoutFireEventListener(Map params, FormTable formTable)
    {
    }

    public void initComplexUIDataByEventListener(Map complexUIs, final FormTable formTable)
    {
        final Map needQueryComplexUI = new HashMap();
        Iterator iterator = complexUIs.keySet().iterator();
        while(iterator.hasNext())
        {
            // Keys are the components themselves, and values are the events that triggered them.
            ComplexUI ui = (ComplexUI)iterator.next();
            UIEvent uiEvent = (UIEvent)complexUIs.get(ui);
            
            Map hqlAndParams = new HashMap();
            hqlAndParams.clear();
            // Only RemoteUI components get a query: setQueryParams fills the parameter map from
            // the event value, and the map is stored under the component's remote load hql, then
            // under its id.
            if(ui instanceof RemoteUI)
            {
                Map param = new HashMap();
                ((RemoteUI)ui).setQueryParams(uiEvent.getValue(), param);
                hqlAndParams.put(((RemoteUI)ui).getRemoteLoadHql(), param);    
            }
            
            if(hqlAndParams.size() == 0)
            {
                continue;
            }
            needQueryComplexUI.put(ui.getId(), hqlAndParams);
        }
        
        // No remote component means no request at all.
        if(needQueryComplexUI.size() == 0)
        {
            return;
        }
        
        AsyncCallBackAdapter callBack = new AsyncCallBackAdapter()
        {
            public void exec()
            {
                AjaxServiceUtil.initialAsyncQueryService("").remoteQueryComplexUI(needQueryComplexUI, this);
            }
            public void onSuccess()
            {
                fillComplexUIs((Map)result, formTable);
            }
        };
        
        callBack.exec("");
    }
}
