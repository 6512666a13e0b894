// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.widgets.event;

import com.gwtext.client.core.EventObject;
import com.gwtext.client.widgets.Component;
import com.gwtext.client.widgets.Container;
import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.TabPanel;

/** A TabPanelListener that does nothing; override what you need. */
public class TabPanelListenerAdapter extends PanelListenerAdapter implements TabPanelListener {
    public void onContextMenu(TabPanel source, Panel tab, EventObject e) {
    }

    public boolean doBeforeTabChange(TabPanel source, Panel newPanel, Panel oldPanel) {
        return true;
    }

    public boolean doBeforeRemove(Container self, Component component) {
        return true;
    }
}
