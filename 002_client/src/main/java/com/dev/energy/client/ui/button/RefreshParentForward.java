/*
 * Reloads the parent of the button's page when the forward applies to the current new or edit
 * mode; the two-argument overload always does so.
 */
package com.dev.energy.client.ui.button;

public class RefreshParentForward implements Forwardable{

	public void forward(CommitButtonUI buttonUI,boolean isNewPage) {
		buttonUI.refreshParent();
	}

	public void forward(CommitButtonUI buttonUI, boolean newEnabled,
			boolean editEnabled, boolean isNewPage) {
		if(newEnabled&&isNewPage){
			buttonUI.refreshParent();	
		}else if(editEnabled&&(!isNewPage)){
			buttonUI.refreshParent();	
		}
	}

}
