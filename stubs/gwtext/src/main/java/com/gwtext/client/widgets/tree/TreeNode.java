// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.widgets.tree;

import java.util.ArrayList;
import java.util.List;

import com.google.gwt.dom.client.Element;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HTML;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.data.Node;
import com.gwtext.client.widgets.tree.event.TreeNodeListener;

/**
 * A node of a TreePanel: a row (toggle, icon, HTML text) over the box of its children. A click on
 * the text selects the node, tells the listeners and opens or closes a node with children.
 */
public class TreeNode extends Node {
    private final FlowPanel ui = new FlowPanel();
    private final HTML row = new HTML();
    private final FlowPanel childBox = new FlowPanel();
    private final List<TreeNodeListener> listeners = new ArrayList<TreeNodeListener>();
    private String text;
    private String iconCls;
    private Object userObject;
    private boolean expanded;
    TreePanel tree;

    public TreeNode() {
        this("");
    }

    public TreeNode(String text) {
        this.text = text;
        ui.add(row);
        ui.add(childBox);
        row.setStyleName("gx-tree-node");
        childBox.getElement().getStyle().setProperty("paddingLeft", "16px");
        childBox.setVisible(false);
        row.addClickHandler(new ClickHandler() {
            public void onClick(ClickEvent e) {
                boolean onToggle = Element.as(e.getNativeEvent().getEventTarget()).getClassName().indexOf("gx-tree-toggle") >= 0;
                if (!onToggle) {
                    select();
                    for (TreeNodeListener l : new ArrayList<TreeNodeListener>(listeners)) {
                        l.onClick(TreeNode.this, new EventObject(e.getNativeEvent()));
                    }
                }
                // A click anywhere on the row opens or closes a node with children; Ext by default
                // toggles only from the toggle icon or a double click.
                if (!childNodes.isEmpty()) {
                    if (expanded) {
                        collapse();
                    } else {
                        expand();
                    }
                }
            }
        });
        render();
    }

    FlowPanel getUi() {
        return ui;
    }

    HTML getRow() {
        return row;
    }

    FlowPanel getChildBox() {
        return childBox;
    }

    private void render() {
        String toggle = childNodes.isEmpty() ? "" : expanded ? "&#9662;" : "&#9656;";
        row.setHTML("<span class='gx-tree-toggle'>" + toggle + "</span>"
                + (iconCls == null ? "" : "<span class='" + iconCls
                        + "' style='display:inline-block;width:16px;height:16px;vertical-align:middle'></span>")
                + (text == null ? "" : text));
    }

    public void setText(String html) {
        text = html;
        render();
    }

    public String getText() {
        return text;
    }

    public void setIconCls(String s) {
        iconCls = s;
        render();
    }

    public void appendChild(Node n) {
        appendChildNode(n);
        if (n instanceof TreeNode) {
            childBox.add(((TreeNode) n).ui);
        }
        render();
    }

    public void setUserObject(Object o) {
        userObject = o;
    }

    public Object getUserObject() {
        return userObject;
    }

    public void addListener(TreeNodeListener l) {
        listeners.add(l);
    }

    /** Makes this the selected node of its tree. */
    public void select() {
        TreePanel t = getOwnerTree();
        if (t != null) {
            t.select(this);
        }
    }

    /**
     * Only shows the child box and redraws the toggle; no listener is told, unlike Ext, whose
     * nodes fire beforeexpand and expand events.
     */
    public void expand() {
        expanded = true;
        childBox.setVisible(true);
        render();
    }

    public void collapse() {
        expanded = false;
        childBox.setVisible(false);
        render();
    }

    public boolean isExpanded() {
        return expanded;
    }

    void setHidden(boolean hidden) {
        ui.setVisible(!hidden);
    }

    TreePanel getOwnerTree() {
        Node n = this;
        while (n.getParentNode() != null) {
            n = n.getParentNode();
        }
        return n instanceof TreeNode ? ((TreeNode) n).tree : null;
    }
}
