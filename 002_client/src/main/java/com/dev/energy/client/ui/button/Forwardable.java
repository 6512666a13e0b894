/*
 * Strategy run after a commit, deciding from the new/edit flags whether to act.
 */
package com.dev.energy.client.ui.button;

public interface Forwardable {
	public void forward(CommitButtonUI buttonUI,boolean newEnabled,boolean editEnabled,boolean isNewPage);
}
