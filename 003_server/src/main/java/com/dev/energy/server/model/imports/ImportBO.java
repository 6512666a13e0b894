/*
 * Entity holding a single string property; nothing here loads or verifies the named class, so a
 * wrong name surfaces only later.
 */
package com.dev.energy.server.model.imports;

import com.dev.energy.server.model.Entity;

/**
 * 可导入的业务对象，className为其实体类的全名
 */
public class ImportBO extends Entity {

	private static final long serialVersionUID = 5049165307496563017L;

	private String className;

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}
}
