// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.widgets.tree;

import com.gwtext.client.data.Node;
import com.gwtext.client.data.NodeTraversalCallback;
import com.gwtext.client.widgets.Panel;

/** A panel that shows a tree of TreeNodes from its root node. */
public class TreePanel extends Panel {
    private TreeNode root;
    private TreeNode selected;
    private boolean rootVisible = true;

    public TreePanel() {
    }

    /**
     * Ignored, so nodes open and close without animation.
     */
    public void setAnimate(boolean b) {
    }

    public void setContainerScroll(boolean b) {
    }

    /** A hidden root shows its children at the top level. */
    public void setRootVisible(boolean b) {
        rootVisible = b;
        showRoot();
    }

    /**
     * The model is ignored: select keeps one highlighted node, so a MultiSelectionModel gives no
     * multiple selection here, unlike GWT-Ext.
     */
    public void setSelectionModel(TreeSelectionModel sm) {
    }

    public void setRootNode(TreeNode n) {
        if (root != null) {
            root.tree = null;
            root.getUi().removeFromParent();
        }
        root = n;
        n.tree = this;
        add(n.getUi());
        showRoot();
    }

    private void showRoot() {
        if (root != null) {
            root.getRow().setVisible(rootVisible);
            root.getChildBox().getElement().getStyle().setProperty("paddingLeft", rootVisible ? "16px" : "0");
            if (!rootVisible) {
                root.expand();
            }
        }
    }

    public TreeNode getRootNode() {
        return root;
    }

    void select(TreeNode n) {
        if (selected != null) {
            selected.getRow().removeStyleName("gx-tree-sel");
        }
        selected = n;
        n.getRow().addStyleName("gx-tree-sel");
    }

    public void expandAll() {
        if (root != null) {
            root.cascade(new NodeTraversalCallback() {
                public boolean execute(Node node) {
                    ((TreeNode) node).expand();
                    return true;
                }
            });
        }
    }

    public void collapseAll() {
        if (root != null) {
            root.cascade(new NodeTraversalCallback() {
                public boolean execute(Node node) {
                    ((TreeNode) node).collapse();
                    return true;
                }
            });
            showRoot();
        }
    }
}
