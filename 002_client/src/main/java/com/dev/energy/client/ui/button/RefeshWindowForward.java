/*
 * Reloads the button's window after a commit when enabled for the current mode; the two-argument
 * overload reloads unconditionally.
 */
package com.dev.energy.client.ui.button;

public class RefeshWindowForward implements Forwardable{

	public void forward(CommitButtonUI buttonUI,boolean isNewPage) {
		buttonUI.refreshWindow();
		
	}

	public void forward(CommitButtonUI buttonUI,boolean newEnabled,
			boolean editEnabled, boolean isNewPage) {
		if(newEnabled&&isNewPage){
			buttonUI.refreshWindow();	
		}else if(editEnabled&&(!isNewPage)){
			buttonUI.refreshWindow();	
		}
		
	}

}
