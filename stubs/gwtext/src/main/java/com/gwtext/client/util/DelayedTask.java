// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.util;

import com.google.gwt.user.client.Timer;
import com.gwtext.client.core.Function;

/** Runs a function after a delay; a new delay call replaces the pending one. */
public class DelayedTask {
    private Timer timer;

    public DelayedTask() {
    }

    public void delay(int millis, final Function f) {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer() {
            public void run() {
                timer = null;
                f.execute();
            }
        };
        timer.schedule(millis);
    }
}
