// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.widgets;

import com.google.gwt.user.client.ui.HTML;

/** HTML text in a toolbar. */
public class ToolbarTextItem extends ToolbarItem {
    public ToolbarTextItem(String text) {
        super(new HTML(text));
        widget.getElement().getStyle().setProperty("whiteSpace", "nowrap");
    }

    public void setText(String html) {
        ((HTML) widget).setHTML(html);
    }

    public void setWidth(String w) {
        widget.setWidth(w);
    }
}
