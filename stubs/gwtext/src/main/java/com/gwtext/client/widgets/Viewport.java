// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.widgets;

import com.google.gwt.event.logical.shared.ResizeEvent;
import com.google.gwt.event.logical.shared.ResizeHandler;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.RootPanel;

/** Puts a panel on the page, sized to the browser window. */
public class Viewport {
    public Viewport(final Panel panel) {
        Window.setMargin("0px");
        panel.setSize(Window.getClientWidth(), Window.getClientHeight());
        RootPanel.get().add(panel);
        Window.addResizeHandler(new ResizeHandler() {
            public void onResize(ResizeEvent e) {
                panel.setSize(e.getWidth(), e.getHeight());
            }
        });
    }
}
