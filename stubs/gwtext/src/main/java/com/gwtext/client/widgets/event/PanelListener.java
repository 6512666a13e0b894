// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.widgets.event;

import com.gwtext.client.widgets.Component;
import com.gwtext.client.widgets.Panel;

/** Told when a panel is rendered, closed or about to be destroyed. */
public interface PanelListener {
    void onRender(Component component);

    void onClose(Panel panel);

    /** false keeps the component. */
    boolean doBeforeDestroy(Component component);
}
