// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.widgets.tree;

/** How the nodes of a tree are selected. */
public interface TreeSelectionModel {
}
