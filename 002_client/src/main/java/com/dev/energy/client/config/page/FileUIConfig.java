/*
 * Settings for a file field: whether to show the file as an image, the storage directory name and
 * a size value, all copied into a new FileUI.
 */
package com.dev.energy.client.config.page;

import com.dev.energy.client.ui.FileUI;
import com.dev.energy.client.ui.ICustomUI;
import com.dev.energy.client.ui.page.IPage;

public class FileUIConfig extends UIConfigWithLabel {
	protected boolean showImage;

	/**
	 * Default directory name, used whenever setStoreDir is never called.
	 */
	protected String storeDir = "otherFileDir";

	/**
	 * Starts at 0 and is passed to FileUI unchanged; what zero means is left to FileUI.
	 */
	protected long fileSize;
	
	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public ICustomUI createUI(IPage ownerPage) {
		FileUI fileUI = new FileUI();
		fileUI.setShowImage(showImage);
		fileUI.setStoreDir(storeDir);
		fileUI.setFileSize(fileSize);
		copyCommonProperties(fileUI);
		return fileUI;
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

}
