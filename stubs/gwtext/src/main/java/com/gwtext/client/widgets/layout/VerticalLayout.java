// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.widgets.layout;

/** Children one below the other. */
public class VerticalLayout extends ContainerLayout {
    public VerticalLayout() {
    }
}
