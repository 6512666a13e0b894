package com.dev.energy.server.config.ui.engine;

/**
 * A page init listener: the client calls managerName.methodName when the page opens (new and/or
 * edit) and puts the result into the UI id (rowDataIndex picks a column of the returned row).
 */
public class InitListener extends AbstractAppendInfo {
	protected String id;
	protected String managerName;
	protected String methodName;
	protected int rowDataIndex = -1;
	protected boolean newEnabled = false;
	protected boolean editEnabled = false;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getManagerName() {
		return managerName;
	}

	public void setManagerName(String managerName) {
		this.managerName = managerName;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public int getRowDataIndex() {
		return rowDataIndex;
	}

	public void setRowDataIndex(int rowDataIndex) {
		this.rowDataIndex = rowDataIndex;
	}

	public boolean isNewEnabled() {
		return newEnabled;
	}

	public void setNewEnabled(boolean newEnabled) {
		this.newEnabled = newEnabled;
	}

	public boolean isEditEnabled() {
		return editEnabled;
	}

	public void setEditEnabled(boolean editEnabled) {
		this.editEnabled = editEnabled;
	}
}
