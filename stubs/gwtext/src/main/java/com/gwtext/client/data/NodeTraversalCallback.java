// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.data;

/** Called for each node of a cascade; false skips the node's children. */
public interface NodeTraversalCallback {
    boolean execute(Node node);
}
