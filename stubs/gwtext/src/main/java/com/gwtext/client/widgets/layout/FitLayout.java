// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.widgets.layout;

import com.google.gwt.user.client.ui.Panel;
import com.google.gwt.user.client.ui.Widget;

/** Children take the container's full width. */
public class FitLayout extends ContainerLayout {
    public FitLayout() {
    }

    public void addWidget(Panel target, Widget w, LayoutData data) {
        target.add(w);
        w.setWidth("100%");
    }
}
