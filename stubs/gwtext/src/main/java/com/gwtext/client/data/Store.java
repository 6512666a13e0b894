// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.data;

import java.util.ArrayList;
import java.util.List;

import com.gwtext.client.core.UrlParam;

/** The records a grid shows, loaded page by page through a proxy and a reader. */
public class Store {
    private final DataProxy proxy;
    private final Reader reader;
    private final List<Record> records = new ArrayList<Record>();
    private final List<StoreListener> listeners = new ArrayList<StoreListener>();
    private int totalCount;
    private int start;
    private int limit;

    public Store(DataProxy proxy, Reader reader) {
        this.proxy = proxy;
        this.reader = reader;
        proxy.store = this;
    }

    public void addStoreListener(StoreListener l) {
        listeners.add(l);
    }

    /** Loads all rows the proxy gives. */
    public void load() {
        load(0, 0);
    }

    /** Loads the page of limit rows from row start. */
    public void load(int start, int limit) {
        this.start = start;
        this.limit = limit;
        proxy.load(start, limit, null, null, null, new UrlParam[0]);
    }

    void loadRecords(boolean success, int total, Object[][] data) {
        records.clear();
        if (success && data != null) {
            for (int i = 0; i < data.length; i++) {
                records.add(reader.readRecord(data[i]));
            }
        }
        totalCount = success ? total : 0;
        fireChanged();
    }

    public void removeAll() {
        records.clear();
        totalCount = 0;
        fireChanged();
    }

    public void add(Record r) {
        records.add(r);
        totalCount++;
        fireChanged();
    }

    public void remove(Record r) {
        if (records.remove(r)) {
            totalCount--;
            fireChanged();
        }
    }

    public Record[] getRecords() {
        return records.toArray(new Record[records.size()]);
    }

    public int getCount() {
        return records.size();
    }

    public int getTotalCount() {
        return totalCount;
    }

    /** Start row of the last load. */
    public int getStart() {
        return start;
    }

    /** Page size of the last load (0: all rows). */
    public int getLimit() {
        return limit;
    }

    private void fireChanged() {
        for (StoreListener l : new ArrayList<StoreListener>(listeners)) {
            l.onDataChanged(this);
        }
    }
}
