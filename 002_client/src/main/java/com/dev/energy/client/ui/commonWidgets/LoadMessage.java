/*
 * Loading notice holding a spinner image beside an HTML message; each message update repositions
 * and shows the popup, and hideLoadMessage closes it.
 */
package com.dev.energy.client.ui.commonWidgets;

import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.PopupPanel;

public class LoadMessage {
	private PopupPanel pop;
	private HTML message;
	private HorizontalPanel imgPanle = new HorizontalPanel();
	private Image im = new Image("images/loading.gif");
	public LoadMessage(){
		pop = new PopupPanel();
		pop.setStyleName("load_notice");
		message = new HTML();
		message.setStyleName("load_message");
		pop.add(imgPanle);
		imgPanle.add(im);
		imgPanle.add(message);
		im.setVisible(true);
	}
	
	public void setTextWithImage(String message){
		this.message.setHTML(message);
		pop.setPopupPositionAndShow(new PopupPanel.PositionCallback() {
		
			public void setPosition(int offsetWidth, int offsetHeight) {
				// Position comes from the window size, not the popup's size; in a 1010 by 650
				// window the top-left corner goes to (500, 300).
				pop.setPopupPosition((Window.getClientWidth()-10)/2, (Window.getClientHeight()-50)/2);
			}
		});	
	}
	
	public void hideLoadMessage(){
		pop.hide();
	}
	
}
