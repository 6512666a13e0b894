// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.widgets.event;

import com.gwtext.client.core.EventObject;
import com.gwtext.client.widgets.Button;

/** A ButtonListener that does nothing; override what you need. */
public class ButtonListenerAdapter implements ButtonListener {
    public void onClick(Button button, EventObject e) {
    }

    public void onToggle(Button button, boolean pressed) {
    }
}
