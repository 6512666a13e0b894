/*
 * File upload field whose file inputs share one multipart form. The first FileUI added to a form
 * table builds a new form panel that posts to the upload action with the page id; later ones add
 * their input row and image holder into the same content panel. The form panel and content panel
 * are static, so commit submits every file input placed since the last first-file setup, and
 * getInputWidget on every instance returns that shared panel.
 */
package com.dev.energy.client.ui;

import com.dev.energy.client.ui.event.UIEvent;
import com.dev.energy.client.ui.table.FormTable;
import com.google.gwt.user.client.ui.FileUpload;
import com.google.gwt.user.client.ui.FormHandler;
import com.google.gwt.user.client.ui.FormPanel;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.SimplePanel;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

public class FileUI extends AbstractUI {

	/**
	 * Shared by all instances and replaced when a form table adds its first file field.
	 */
	protected static FormPanel formPanel = new FormPanel();

	protected FileUpload fileUpload = new FileUpload();

	private HorizontalPanel horizontalPanel = new HorizontalPanel();
	
	protected static VerticalPanel contentPanel = new VerticalPanel();
	
	/**
	 * Handler of the latest commit, kept so the next commit can remove it.
	 */
	private static FormHandler commitHandler;
	
	private SimplePanel image = new SimplePanel();
	

	protected boolean showImage;
	
	protected String storeDir = "OTHER_FILE_DIR";
	
	protected String fileName;
	
	protected long fileSize;
	
	@Override
	public void afterPropertySet() {
		super.afterPropertySet();
		horizontalPanel.add(rl);
		horizontalPanel.add(fileUpload);
		// The upload input's form field name is the store directory key, which the multipart post
		// sends along with the file.
		fileUpload.setName(storeDir);
	}
	
	@Override
	public void addToTable(FormTable formTable) {
		this.formTable = formTable;
		formTable.getInputWidgets().add(this);
		// Invisible fields are still registered as inputs but are not laid out.
		if (isNotVisible()) {
			return;
		}
		// 判断是不是第一份上传文件，则创建新的formPanel
		if (formTable.isFileAddIsFirst()) {
			formTable.setFileAddIsFirst(false);
			formPanel = new FormPanel();
			contentPanel = new VerticalPanel();
			contentPanel.add(horizontalPanel);
			contentPanel.add(image);
			formPanel.add(contentPanel);
			formPanel.setAction("*.fileUpload?pageId=" + formTable.getPageConfig().getId());
			formPanel.setMethod(FormPanel.METHOD_POST);
			formPanel.setEncoding(FormPanel.ENCODING_MULTIPART);
			formTable.addToRow(formPanel, row);
		} else {
			contentPanel.add(horizontalPanel);
			contentPanel.add(image);
		}
	}

	@Override
	public Widget getInputWidget() {
		return formPanel;
	}

	@Override
	public void eventOccur(UIEvent event) {

	}

	@Override
	protected void resetValue() {
		if (defaultValueIncludeInputUI()) {
			return;
		}
		// The upload input is replaced by a new one with the same name and put back into the
		// panel.
		horizontalPanel.remove(fileUpload);
		fileUpload = new FileUpload();
		fileUpload.setName(storeDir);
		horizontalPanel.add(fileUpload);
	}

	@Override
	public void setValue(Object value) {
		if (value == null || value.equals("")) {
			return;
		}
		// The name is kept even without a preview, so getValue can return it when no new file is
		// chosen.
		this.fileName = value.toString();
		if (!showImage) {
			return;
		}
		image.setWidget(new Image("*.fileView?fileName=" + value));
	}

	@Override
	public Object getValue() {
		if (fileUpload.getFilename() == null || fileUpload.getFilename().equals("")) {
			return fileName;
		} else {
			return fileUpload.getFilename();
		}
	}

	@Override
	public void registerEventSource() {
	}
	
	/**
	 * Submits every file input in the shared form and reports the result to the given handler.
	 */
	public static void commit(FormHandler formHandler){
		// Only the handler of this commit is kept on the form panel.
		if (commitHandler != null) {
			formPanel.removeFormHandler(commitHandler);
		}
		commitHandler = formHandler;
		formPanel.addFormHandler(formHandler);
		formPanel.submit();
	}

	public boolean isShowImage() {
		return showImage;
	}

	public void setShowImage(boolean showImage) {
		this.showImage = showImage;
	}
	
	public String getStoreDir() {
		return storeDir;
	}

	public void setStoreDir(String storeDir) {
		this.storeDir = storeDir;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}



}
