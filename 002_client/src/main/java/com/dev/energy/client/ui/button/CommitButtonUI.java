/*
 * Post-commit actions a commit button offers for Forwardable strategies to call.
 */
package com.dev.energy.client.ui.button;

public interface CommitButtonUI {
	public void forward();
	
	public void resetWindow();
	
	public void closeWindow();

	public void refreshParent();

	public void refreshWindow();
}
