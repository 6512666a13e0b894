/*
 * Contract for a serializable iterator over a list that also exposes the backing List and its
 * ValueListInfo.
 */
package net.alnelix.vlh;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public interface ValueList extends Serializable, Iterator {

    public List getList();

    public ValueListInfo getValueListInfo();

    public boolean hasNext();

    public Object next() throws NoSuchElementException;
}
