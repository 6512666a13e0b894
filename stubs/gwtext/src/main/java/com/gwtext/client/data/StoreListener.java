// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.data;

/** Told when the records of a store change (load, add, remove). */
public interface StoreListener {
    void onDataChanged(Store store);
}
