/*
 * Reflective property copy between unrelated bean classes.
 */
package com.dev.energy.server.util;

import java.beans.PropertyDescriptor;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.ClassUtils;

public class BeanUtils {

	/**
	 * 把src中与dest同名且类型相容的属性值复制到dest（用于服务端实体与客户端对象之间的复制），
	 * 名称相同但类型不同的属性不复制
	 */
	public static void copyEntity(Object dest, Object src) {
		PropertyDescriptor[] descriptors = PropertyUtils.getPropertyDescriptors(dest);
		for (PropertyDescriptor descriptor : descriptors) {
			String name = descriptor.getName();
			// Skips read-only target properties, such as class, and any names the source lacks, so
			// mismatched classes copy only their overlap.
			if (descriptor.getWriteMethod() == null || !PropertyUtils.isReadable(src, name)) {
				continue;
			}
			try {
				Object value = PropertyUtils.getSimpleProperty(src, name);
				Class type = descriptor.getPropertyType();
				// Nulls go only to object-typed properties, because a primitive cannot hold null;
				// a non-null value must be assignable with autoboxing, so an Integer into an int
				// passes but a String into a Long is skipped.
				if (value == null ? !type.isPrimitive() : ClassUtils.isAssignable(value.getClass(), type, true)) {
					PropertyUtils.setSimpleProperty(dest, name, value);
				}
			} catch (Exception e) {
				throw new RuntimeException("Can't copy property [" + name + "]", e);
			}
		}
	}
}
