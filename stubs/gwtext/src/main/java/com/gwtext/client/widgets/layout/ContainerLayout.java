// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.widgets.layout;

import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Panel;
import com.google.gwt.user.client.ui.Widget;

/** Places the children of a container; this default stacks them. */
public class ContainerLayout {
    /** The GWT panel that holds the children. */
    public Panel createPanel() {
        return new FlowPanel();
    }

    public void addWidget(Panel target, Widget w, LayoutData data) {
        target.add(w);
    }
}
