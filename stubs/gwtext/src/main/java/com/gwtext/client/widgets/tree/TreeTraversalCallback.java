// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.widgets.tree;

/** Called for each node a TreeFilter visits; false hides the node. */
public interface TreeTraversalCallback {
    boolean execute(TreeNode node);
}
