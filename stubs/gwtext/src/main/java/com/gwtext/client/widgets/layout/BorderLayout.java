// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.widgets.layout;

import com.google.gwt.user.client.ui.DockPanel;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.Panel;
import com.google.gwt.user.client.ui.Widget;
import com.gwtext.client.core.RegionPosition;

/** Children in regions: north on top, west on the left, center takes the rest. */
public class BorderLayout extends ContainerLayout {
    public BorderLayout() {
    }

    public Panel createPanel() {
        DockPanel p = new DockPanel();
        p.setWidth("100%");
        p.setVerticalAlignment(HasVerticalAlignment.ALIGN_TOP);
        return p;
    }

    public void addWidget(Panel target, Widget w, LayoutData data) {
        DockPanel p = (DockPanel) target;
        // Only NORTH and WEST get a side; SOUTH and EAST go to the center, unlike Ext, which docks
        // them at the bottom and right.
        RegionPosition region = data instanceof BorderLayoutData ? ((BorderLayoutData) data).region : RegionPosition.CENTER;
        if (region == RegionPosition.NORTH) {
            p.add(w, DockPanel.NORTH);
        } else if (region == RegionPosition.WEST) {
            p.add(w, DockPanel.WEST);
        } else {
            p.add(w, DockPanel.CENTER);
            p.setCellWidth(w, "100%");
        }
        if (data instanceof BorderLayoutData) {
            int[] m = ((BorderLayoutData) data).margins;
            if (m != null) {
                w.getElement().getParentElement().getStyle().setProperty("padding",
                        m[0] + "px " + m[2] + "px " + m[3] + "px " + m[1] + "px");
            }
        }
    }
}
