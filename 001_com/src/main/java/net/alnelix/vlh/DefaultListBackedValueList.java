/*
 * Wraps a List plus paging details in ValueListInfo and lets callers walk the list directly
 * through hasNext and next. Both methods share one lazily created iterator, and reset discards it
 * so the next call starts again from the first element.
 */
package net.alnelix.vlh;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public class DefaultListBackedValueList implements ValueList {

    /**
     * 序列化版本标识
     */
    private static final long serialVersionUID = 8601362695119357423L;

    private List list = null;

    private ValueListInfo info = null;

    /**
     * Transient, so a deserialized instance starts a fresh iteration on its next call.
     */
    private transient Iterator iter = null;

    public DefaultListBackedValueList() {
        this(new ArrayList(), new ValueListInfo());
    }

    /**
     * Only this constructor fills the total entry count from the list size; the others leave info
     * as given or newly built.
     */
    public DefaultListBackedValueList(List list) {
        this.list = list;
        this.info = new ValueListInfo();

        if (list != null) {
            info.setTotalNumberOfEntries(list.size());
        }
    }

    public DefaultListBackedValueList(List list, ValueListInfo info) {
        this.list = list;
        this.info = info;
    }

    public List getList() {
        return this.list;
    }

    public ValueListInfo getValueListInfo() {
        return this.info;
    }

    public boolean hasNext() {
        if (iter == null && list != null)
            iter = list.iterator();

        return iter == null ? false : iter.hasNext();
    }

    public Object next() throws NoSuchElementException {
        if (iter == null) {
            if (list == null) {
                throw new NoSuchElementException();
            }
            iter = list.iterator();
        }

        return iter.next();
    }

    public void remove() {
    }

    public void reset() {
        this.iter = null;
    }

}
