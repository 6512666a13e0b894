// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.widgets;

import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Widget;
import com.gwtext.client.widgets.form.Field;

/** A row of buttons, fields and text; what follows addFill sits at the right end. */
public class Toolbar extends Component {
    private final HorizontalPanel left = new HorizontalPanel();
    final HorizontalPanel right = new HorizontalPanel();
    private HorizontalPanel current = left;

    public Toolbar() {
        super(new HorizontalPanel());
        HorizontalPanel bar = (HorizontalPanel) getWidget();
        bar.setStyleName("gx-toolbar");
        bar.setWidth("100%");
        bar.setVerticalAlignment(HasVerticalAlignment.ALIGN_MIDDLE);
        left.setVerticalAlignment(HasVerticalAlignment.ALIGN_MIDDLE);
        right.setVerticalAlignment(HasVerticalAlignment.ALIGN_MIDDLE);
        bar.add(left);
        bar.add(right);
        bar.setCellWidth(right, "100%");
        bar.setCellHorizontalAlignment(right, HasHorizontalAlignment.ALIGN_RIGHT);
    }

    void addWidget(Widget w) {
        current.add(w);
    }

    public void addButton(ToolbarButton b) {
        addWidget(b);
    }

    public void addSeparator() {
        HTML sep = new HTML("|");
        sep.setStyleName("gx-tbar-sep");
        addWidget(sep);
    }

    public void addFill() {
        current = right;
    }

    public void addItem(ToolbarItem item) {
        addWidget(item.widget);
    }

    public void addField(Field f) {
        addWidget(f);
    }
}
