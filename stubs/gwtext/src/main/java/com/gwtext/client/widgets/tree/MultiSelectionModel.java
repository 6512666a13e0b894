// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.widgets.tree;

/** Selection of tree nodes (the tree keeps one selected node highlighted). */
public class MultiSelectionModel implements TreeSelectionModel {
    public MultiSelectionModel() {
    }
}
