// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.widgets.tree;

import java.util.ArrayList;
import java.util.List;

import com.gwtext.client.data.Node;
import com.gwtext.client.data.NodeTraversalCallback;

/**
 * Hides the nodes of a tree that a callback refuses (with their children). Hidden nodes stay
 * hidden until clear().
 */
public class TreeFilter {
    private final TreePanel tree;
    private final List<TreeNode> filtered = new ArrayList<TreeNode>();

    public TreeFilter(TreePanel tree) {
        this.tree = tree;
    }

    public void filterBy(final TreeTraversalCallback cb) {
        final TreeNode root = tree.getRootNode();
        if (root == null) {
            return;
        }
        root.cascade(new NodeTraversalCallback() {
            public boolean execute(Node node) {
                if (node == root) {
                    return true;
                }
                TreeNode n = (TreeNode) node;
                if (filtered.contains(n)) {
                    return false;
                }
                if (!cb.execute(n)) {
                    filtered.add(n);
                    n.setHidden(true);
                    return false;
                }
                return true;
            }
        });
    }

    public void clear() {
        for (TreeNode n : filtered) {
            n.setHidden(false);
        }
        filtered.clear();
    }
}
