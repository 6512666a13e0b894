/*
 * Wraps one class that is fixed at construction and read back through returnedClass, with no check
 * that it is an enum.
 */
package com.dev.energy.server.model.enumerate;

/**
 * 一个持久化枚举类型（登记在EnumResolver中）
 */
public class EnumType {

	private final Class enumClass;

	public EnumType(Class enumClass) {
		this.enumClass = enumClass;
	}

	/**
	 * @return 该类型对应的枚举类
	 */
	public Class returnedClass() {
		return enumClass;
	}
}
