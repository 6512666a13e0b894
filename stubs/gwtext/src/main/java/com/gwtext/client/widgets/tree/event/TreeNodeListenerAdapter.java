// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.widgets.tree.event;

import com.gwtext.client.core.EventObject;
import com.gwtext.client.data.Node;

/** A TreeNodeListener that does nothing; override what you need. */
public class TreeNodeListenerAdapter implements TreeNodeListener {
    public void onClick(Node node, EventObject e) {
    }
}
