// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.widgets.layout;

import com.google.gwt.user.client.ui.Panel;
import com.google.gwt.user.client.ui.Widget;

/** Child panels one below the other; expanding one (by its header) collapses the others. */
public class AccordionLayout extends FitLayout {
    public AccordionLayout(boolean animate) {
    }

    public void addWidget(Panel target, Widget w, LayoutData data) {
        super.addWidget(target, w, data);
        if (w instanceof com.gwtext.client.widgets.Panel) {
            com.gwtext.client.widgets.Panel p = (com.gwtext.client.widgets.Panel) w;
            p.setCollapsible(true);
            if (target.iterator().next() != w) {
                p.collapse();
            }
        }
    }
}
