// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.widgets.event;

import com.gwtext.client.widgets.Component;
import com.gwtext.client.widgets.Panel;

/** A PanelListener that does nothing; override what you need. */
public class PanelListenerAdapter implements PanelListener {
    public void onRender(Component component) {
    }

    public void onClose(Panel panel) {
    }

    public boolean doBeforeDestroy(Component component) {
        return true;
    }
}
