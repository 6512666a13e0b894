// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.core;

/** A task to run. */
public interface Function {
    void execute();
}
