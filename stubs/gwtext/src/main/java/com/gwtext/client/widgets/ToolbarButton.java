// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.widgets;

import com.gwtext.client.widgets.event.ButtonListener;

/** A button in a toolbar. */
public class ToolbarButton extends Button {
    public ToolbarButton() {
    }

    public ToolbarButton(String text) {
        this(text, null);
    }

    public ToolbarButton(String text, ButtonListener l) {
        super(text, l);
    }
}
