// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.widgets;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.VerticalPanel;

/** Modal message dialogs. */
public class MessageBox {
    /** Shows the message with an OK button. */
    public static void alert(String msg) {
        final DialogBox box = new DialogBox(false, true);
        box.setStyleName("gx-msgbox");
        VerticalPanel content = new VerticalPanel();
        content.setSpacing(6);
        content.add(new HTML(msg));
        com.google.gwt.user.client.ui.Button ok = new com.google.gwt.user.client.ui.Button("OK", new ClickHandler() {
            public void onClick(ClickEvent e) {
                box.hide();
            }
        });
        content.add(ok);
        content.setCellHorizontalAlignment(ok, VerticalPanel.ALIGN_CENTER);
        box.setWidget(content);
        box.center();
        ok.setFocus(true);
    }
}
