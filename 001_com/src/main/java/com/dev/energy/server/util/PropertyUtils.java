package com.dev.energy.server.util;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.Date;

import org.apache.commons.lang.ClassUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 反射工具：按类（不是按对象）取属性类型，判断类型的种类。
 */
public abstract class PropertyUtils {

    /**
     * @param beanClass
     *            the class that declares (or inherits) the property
     * @param propertyName
     *            a property name or a nested path such as "customer.address.city"
     * @return the declared type of the property, or null when the class has no such property
     */
    public static Class getPropertyType(Class beanClass, String propertyName) {
        if (beanClass == null || StringUtils.isEmpty(propertyName)) {
            return null;
        }
        Class type = beanClass;
        String[] names = StringUtils.split(propertyName, '.');
        for (int i = 0; i < names.length; i++) {
            PropertyDescriptor descriptor = getPropertyDescriptor(type, names[i]);
            if (descriptor == null || descriptor.getPropertyType() == null) {
                return null;
            }
            type = descriptor.getPropertyType();
        }
        return type;
    }

    private static PropertyDescriptor getPropertyDescriptor(Class beanClass, String name) {
        PropertyDescriptor[] descriptors;
        try {
            descriptors = Introspector.getBeanInfo(beanClass).getPropertyDescriptors();
        } catch (IntrospectionException e) {
            return null;
        }
        for (int i = 0; i < descriptors.length; i++) {
            if (descriptors[i].getName().equals(name)) {
                return descriptors[i];
            }
        }
        return null;
    }

    /**
     * Creates an instance of the named class through its no-argument constructor.
     */
    public static Object instanceObject(String className) {
        try {
            return Class.forName(className, true, Thread.currentThread().getContextClassLoader()).newInstance();
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("Class [" + className + "] not found", e);
        } catch (InstantiationException e) {
            throw new IllegalArgumentException("Class [" + className + "] can not be instantiated", e);
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException("Class [" + className + "] can not be instantiated", e);
        }
    }

    /**
     * Numbers: the primitive number types and every subclass of Number.
     */
    public static boolean isNumberType(Class clazz) {
        if (clazz == null) {
            return false;
        }
        if (clazz.isPrimitive()) {
            return clazz != boolean.class && clazz != char.class && clazz != void.class;
        }
        return Number.class.isAssignableFrom(clazz);
    }

    /**
     * Simple values that are copied and shown as they are: primitives and their wrappers, numbers,
     * String and dates. Null is not a primitive type.
     */
    public static boolean isPrimitiveType(Class clazz) {
        if (clazz == null) {
            return false;
        }
        return clazz.isPrimitive() || isNumberType(clazz) || clazz == String.class || clazz == Boolean.class
                || clazz == Character.class || Date.class.isAssignableFrom(clazz);
    }

    /**
     * Whether a value of type argType may be passed to a parameter of type paramType; a primitive
     * parameter accepts its wrapper and the other way round.
     */
    public static boolean isTypeMatched(Class paramType, Class argType) {
        return ClassUtils.isAssignable(argType, paramType, true);
    }
}
