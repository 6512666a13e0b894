/*
 * Closes the button's window after a commit when the forward is enabled for the page's current new
 * or edit mode.
 */
package com.dev.energy.client.ui.button;

public class CloseWindowForward implements Forwardable{

	public void forward(CommitButtonUI buttonUI, boolean newEnabled,
			boolean editEnabled, boolean isNewPage) {
		if(newEnabled&&isNewPage){
			buttonUI.closeWindow();	
		}else if(editEnabled&&(!isNewPage)){
			buttonUI.closeWindow();	
		}
		
	}

}
