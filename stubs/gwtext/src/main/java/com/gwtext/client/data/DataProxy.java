// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.data;

import com.google.gwt.core.client.JavaScriptObject;
import com.gwtext.client.core.UrlParam;

/**
 * Source of a Store's rows. The Store calls load; the proxy answers, now or later, with
 * loadResponse, passing back the same request object.
 */
public abstract class DataProxy {
    Store store;

    public abstract void load(int start, int limit, String sort, String dir, JavaScriptObject o, UrlParam[] baseParams);

    /** Hands a page of rows (one Object[] per row, in RecordDef order) to the Store. */
    public void loadResponse(JavaScriptObject o, boolean success, int totalRecords, Object[][] data) {
        if (store != null) {
            store.loadRecords(success, totalRecords, data);
        }
    }
}
