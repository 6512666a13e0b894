// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.widgets.layout;

import com.google.gwt.user.client.ui.Panel;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

/** Children in rows, each as high as its RowLayoutData says (e.g. "17%"). */
public class RowLayout extends ContainerLayout {
    public RowLayout() {
    }

    public Panel createPanel() {
        VerticalPanel p = new VerticalPanel();
        p.setSize("100%", "100%");
        return p;
    }

    public void addWidget(Panel target, Widget w, LayoutData data) {
        VerticalPanel p = (VerticalPanel) target;
        p.add(w);
        w.setWidth("100%");
        if (data instanceof RowLayoutData) {
            p.setCellHeight(w, ((RowLayoutData) data).height);
        }
    }
}
