// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.widgets.event;

import com.gwtext.client.core.EventObject;
import com.gwtext.client.widgets.Button;

/** Told of clicks and toggles of a button. */
public interface ButtonListener {
    void onClick(Button button, EventObject e);

    void onToggle(Button button, boolean pressed);
}
