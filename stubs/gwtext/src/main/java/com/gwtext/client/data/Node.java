// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.data;

import java.util.ArrayList;
import java.util.List;

/** A node of a tree: parent and children. */
public class Node {
    protected Node parentNode;
    protected final List<Node> childNodes = new ArrayList<Node>();

    public Node getParentNode() {
        return parentNode;
    }

    public Node getFirstChild() {
        return childNodes.isEmpty() ? null : childNodes.get(0);
    }

    public Node[] getChildNodes() {
        return childNodes.toArray(new Node[childNodes.size()]);
    }

    /** Calls cb on this node and then on its descendants; a false answer skips that node's children. */
    public void cascade(NodeTraversalCallback cb) {
        if (cb.execute(this)) {
            for (Node child : new ArrayList<Node>(childNodes)) {
                child.cascade(cb);
            }
        }
    }

    protected void appendChildNode(Node n) {
        if (n.parentNode != null) {
            n.parentNode.childNodes.remove(n);
        }
        n.parentNode = this;
        childNodes.add(n);
    }
}
