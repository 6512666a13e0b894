package com.dev.energy.client.ui.support;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * When the form opens (new and/or edit), input id is filled from column rowDataIndex (1-based) of
 * the row the form was opened from, or else from the server method managerName.methodName.
 * rowDataIndex -1 means no column.
 */
public class InitListenerContext implements IsSerializable {

	private String id;

	private String managerName;

	private String methodName;

	private int rowDataIndex = -1;

	private boolean newEnabled;

	private boolean editEnabled;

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
