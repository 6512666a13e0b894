// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.widgets;

/** Called for each enclosing container; true stops the search. */
public interface ContainerTraversalCallback {
    boolean execute(Container container);
}
