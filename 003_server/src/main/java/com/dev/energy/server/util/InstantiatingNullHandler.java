/*
 * Creating missing objects is opt-in per OGNL context, and method results are never created.
 */
package com.dev.energy.server.util;

import java.lang.reflect.Modifier;
import java.util.Map;

import ognl.NullHandler;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * OGNL取值或赋值途中遇到为null的对象属性时，若上下文中ATTACH_CRREATE_WHEN_NULL为true，
 * 则用无参构造函数创建该属性的对象并设置到目标对象上
 */
public class InstantiatingNullHandler implements NullHandler {

	public static final String ATTACH_CRREATE_WHEN_NULL = "ATTACH_CRREATE_WHEN_NULL";

	public Object nullMethodResult(Map context, Object target, String methodName, Object[] args) {
		return null;
	}

	public Object nullPropertyValue(Map context, Object target, Object property) {
		// Only Boolean.TRUE enables creation; the string "true" or a missing key leaves the value
		// null.
		if (target == null || property == null || !Boolean.TRUE.equals(context.get(ATTACH_CRREATE_WHEN_NULL))) {
			return null;
		}
		String name = property.toString();
		try {
			Class type = PropertyUtils.getPropertyType(target, name);
			// Interfaces, abstract classes and primitives cannot be built through a no-argument
			// constructor, so a List-typed property, for example, stays null.
			if (type == null || type.isInterface() || type.isPrimitive()
					|| Modifier.isAbstract(type.getModifiers())) {
				return null;
			}
			Object value = type.newInstance();
			PropertyUtils.setProperty(target, name, value);
			return value;
		} catch (Exception e) {
			// Any reflection failure, such as a missing constructor, quietly yields null and
			// leaves the target unchanged.
			return null;
		}
	}
}
