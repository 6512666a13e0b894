/*
 * Uploads a file form before the table commit. It saves the value map and submits the upload via
 * FileUI with a handler that shows a loading message. When the upload completes, the handler hides
 * the message and resumes the commit through formTable.afterPreCommit.
 */
package com.dev.energy.client.ui.support;

import com.dev.energy.client.rpc.AsyncCallBackAdapter;
import com.dev.energy.client.ui.FileUI;
import com.dev.energy.client.ui.table.FormTable;
import com.dev.energy.client.utils.LocaleUtils;
import com.google.gwt.user.client.rpc.IsSerializable;
import com.google.gwt.user.client.ui.FormHandler;
import com.google.gwt.user.client.ui.FormSubmitCompleteEvent;
import com.google.gwt.user.client.ui.FormSubmitEvent;

import java.util.Map;

public class FileCommitInterceptor implements CommitInterceptor, IsSerializable {

	protected Map map;
	
	public void preCommit(final FormTable formTable, Map params, final FormTableCommitHandler commitHandler) {
		// The map is kept in a field that is read only when the upload completes, so a second
		// preCommit before then replaces it.
		map = params;
		FormHandler formHandler = new FormHandler(){
			public void onSubmit(FormSubmitEvent event) {
				AsyncCallBackAdapter.loadMes.setTextWithImage(LocaleUtils.getText("upLoading"));
			}
			public void onSubmitComplete(FormSubmitCompleteEvent event) {
				AsyncCallBackAdapter.loadMes.hideLoadMessage();
				formTable.afterPreCommit(map, commitHandler);
			}
		};
		FileUI.commit(formHandler);
	}

}
