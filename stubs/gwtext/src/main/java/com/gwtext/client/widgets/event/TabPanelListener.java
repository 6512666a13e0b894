// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.widgets.event;

import com.gwtext.client.core.EventObject;
import com.gwtext.client.widgets.Component;
import com.gwtext.client.widgets.Container;
import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.TabPanel;

/** Told of tab context menus, tab changes and tab removals. */
public interface TabPanelListener extends PanelListener {
    void onContextMenu(TabPanel source, Panel tab, EventObject e);

    /** false keeps the old tab. */
    boolean doBeforeTabChange(TabPanel source, Panel newPanel, Panel oldPanel);

    /** false keeps the tab. */
    boolean doBeforeRemove(Container self, Component component);
}
