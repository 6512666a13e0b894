// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.data;

import com.google.gwt.core.client.JavaScriptObject;
import com.gwtext.client.core.UrlParam;

/** Rows held in memory; every load returns all of them. */
public class MemoryProxy extends DataProxy {
    private final Object[][] data;

    public MemoryProxy(Object[][] data) {
        this.data = data;
    }

    public void load(int start, int limit, String sort, String dir, JavaScriptObject o, UrlParam[] baseParams) {
        loadResponse(o, true, data.length, data);
    }
}
