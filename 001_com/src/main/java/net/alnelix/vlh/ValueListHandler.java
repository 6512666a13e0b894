package net.alnelix.vlh;

/**
 * Reads a value list by its name.
 */
public interface ValueListHandler {

    ValueList getValueList(String valueListName, ValueListInfo info);
}
