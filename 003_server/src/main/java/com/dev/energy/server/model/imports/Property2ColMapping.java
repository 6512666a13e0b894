/*
 * Entity tying one property of an ImportBO to one column number; nothing here checks that the
 * property exists or that column numbers are unique per bo.
 */
package com.dev.energy.server.model.imports;

import com.dev.energy.server.model.Entity;

/**
 * 导入文件的列（colSN，列序号）与业务对象bo的属性propertyName之间的对应
 */
public class Property2ColMapping extends Entity {

	private static final long serialVersionUID = -6203526834395452958L;

	private ImportBO bo;

	private String propertyName;

	/**
	 * Primitive, so an unset column reads as 0.
	 */
	private int colSN;

	public ImportBO getBo() {
		return bo;
	}

	public void setBo(ImportBO bo) {
		this.bo = bo;
	}

	public String getPropertyName() {
		return propertyName;
	}

	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}

	public int getColSN() {
		return colSN;
	}

	public void setColSN(int colSN) {
		this.colSN = colSN;
	}
}
