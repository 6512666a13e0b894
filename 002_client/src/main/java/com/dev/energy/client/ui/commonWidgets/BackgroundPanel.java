/*
 * Full-window popup that is both auto-hiding and modal, with an inner panel styled as a
 * translucent overlay, placed at the origin and resized to the current client area on every show.
 */
package com.dev.energy.client.ui.commonWidgets;

import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.PopupPanel;
import com.google.gwt.user.client.ui.SimplePanel;

public class BackgroundPanel extends PopupPanel {
    private SimplePanel background = new SimplePanel();

    public BackgroundPanel() {
        super(true, true);
        background.setStyleName("energy-imagealpha");
        // The inner panel keeps the window size it had at construction; only the outer popup is
        // resized in show.
        background.setHeight(Window.getClientHeight() + "px");
        background.setWidth(Window.getClientWidth() + "px");
        this.add(background);
        this.setStyleName("energy-popupbg");
    }

    public void show() {
        this.setHeight(Window.getClientHeight() + "px");
        this.setWidth(Window.getClientWidth() + "px");
        this.setPopupPosition(0, 0);
        super.show();
    }

    public void hide() {
        super.hide();
    }
}
