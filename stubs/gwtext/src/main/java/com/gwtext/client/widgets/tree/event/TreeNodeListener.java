// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.widgets.tree.event;

import com.gwtext.client.core.EventObject;
import com.gwtext.client.data.Node;

/** Told of clicks on a tree node. */
public interface TreeNodeListener {
    void onClick(Node node, EventObject e);
}
