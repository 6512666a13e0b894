/*
 * Static, raw-typed helpers over java.lang.Enum for looking up names, constants and classes.
 */
package com.dev.energy.server.model.enumerate;

/**
 * Java枚举的工具方法
 */
public class EnumUtils {

	public static String getName(Object value) {
		return ((Enum) value).name();
	}

	public static boolean isAssignableFrom(Class clazz) {
		return Enum.class.isAssignableFrom(clazz);
	}

	@SuppressWarnings("unchecked")
	public static Object valueOf(Class clazz, String name) {
		// Throws IllegalArgumentException when the name matches no constant of the class.
		return Enum.valueOf(clazz, name);
	}

	public static Object[] values(Class clazz) {
		// Returns null for a non-enum class.
		return clazz.getEnumConstants();
	}
}
