// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.widgets.layout;

/** How a layout places one child. */
public class LayoutData {
}
