/*
 * Persistable entity that pairs two strings, an enum type name and a constant name, through plain
 * getters and setters; nothing here ties them to a real enum class.
 */
package com.dev.energy.server.model.enumerate;

import com.dev.energy.server.model.Entity;

/**
 * 存入数据库的枚举常量：enumType为枚举类型名，enumValue为常量名
 */
public class Enumerate extends Entity {

	private static final long serialVersionUID = -1490960413768637085L;

	private String enumType;

	private String enumValue;

	public String getEnumType() {
		return enumType;
	}

	public void setEnumType(String enumType) {
		this.enumType = enumType;
	}

	public String getEnumValue() {
		return enumValue;
	}

	public void setEnumValue(String enumValue) {
		this.enumValue = enumValue;
	}
}
