// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.core;

import com.google.gwt.dom.client.NativeEvent;
import com.google.gwt.user.client.Window;

/** A browser event handed to listeners. */
public class EventObject {
    private final NativeEvent event;

    public EventObject(NativeEvent event) {
        this.event = event;
    }

    public void stopEvent() {
        if (event != null) {
            event.preventDefault();
            event.stopPropagation();
        }
    }

    /** Page coordinates of the mouse. */
    public int[] getXY() {
        if (event == null) {
            return new int[] {0, 0};
        }
        return new int[] {event.getClientX() + Window.getScrollLeft(), event.getClientY() + Window.getScrollTop()};
    }
}
