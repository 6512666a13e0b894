/*
 * Any instantiation failure, such as an abstract class or non-public constructor, becomes an
 * IllegalArgumentException naming the class and keeping the cause.
 */
package com.dev.energy.server.model;

/**
 * 用无参构造函数创建实体对象
 */
public class EntityFactory {

	public static <T extends Entity> T getEntity(Class<T> clazz) {
		try {
			return clazz.newInstance();
		} catch (InstantiationException e) {
			throw new IllegalArgumentException("Can't instantiate entity [" + clazz + "]", e);
		} catch (IllegalAccessException e) {
			throw new IllegalArgumentException("Can't instantiate entity [" + clazz + "]", e);
		}
	}
}
