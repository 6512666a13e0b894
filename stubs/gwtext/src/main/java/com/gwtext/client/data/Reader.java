// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.data;

/** Turns raw rows into records. */
public abstract class Reader {
    abstract Record readRecord(Object[] row);
}
