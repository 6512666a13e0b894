package com.dev.license.Model;

/**
 * One typed licence attribute; its name is the key in the licence text.
 */
public interface Feature {

  String name();

  Object getValue(License license);

  String valueToString(Object value);

  Object valueFromString(String value);
}
