// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.widgets;

import com.google.gwt.user.client.ui.Widget;

/** Something a toolbar shows that is not a button or field. */
public class ToolbarItem {
    final Widget widget;

    protected ToolbarItem(Widget widget) {
        this.widget = widget;
    }
}
