// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.core;

/** Called with a DOM event. */
public interface EventCallback {
    void execute(EventObject e);
}
