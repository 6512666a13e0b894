/*
 * Collects the declared fields of a class and all its superclasses.
 */
package com.dev.energy.server.util;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FieldUtils {

	/**
	 * 取得类及其所有父类声明的字段，父类的字段在前
	 */
	public static List<Field> getAllFields(Class clazz) {
		List<Field> fields = new ArrayList<Field>();
		if (clazz == null || clazz == Object.class) {
			return fields;
		}
		// Recursing first puts ancestor fields ahead of the class's own; interfaces and primitives
		// stop at a null superclass.
		fields.addAll(getAllFields(clazz.getSuperclass()));
		// Includes private and static fields.
		fields.addAll(Arrays.asList(clazz.getDeclaredFields()));
		return fields;
	}
}
