/*
 * Clears the form inputs after a commit when the forward is enabled for the current new or edit
 * mode.
 */
package com.dev.energy.client.ui.button;

public class ResetWindowForward implements Forwardable{

	public void forward(CommitButtonUI buttonUI, boolean newEnabled,
			boolean editEnabled, boolean isNewPage) {
		if(newEnabled&&isNewPage){
			buttonUI.resetWindow();	
		}else if(editEnabled&&(!isNewPage)){
			buttonUI.resetWindow();	
		}
	}

}
