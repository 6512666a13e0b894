package net.alnelix.vlh.adapter.util;

import net.alnelix.vlh.ValueListInfo;

/**
 * Decides which rows of a result are shown.
 */
public interface ObjectValidator {

    /**
     * Tells the validator which value list is being read, before any row is tested.
     */
    void setValueListInfo(ValueListInfo info);

    /**
     * @param object
     *            a row: the single value of a one-column row, otherwise the Object[] of its values
     * @return whether the row is shown
     */
    boolean isAcceptable(Object object);
}
