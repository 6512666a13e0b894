/*
 * Looks the value list name up in two maps filled through the setters: one gives the adapter and
 * the other the HQL. It then passes the HQL and the paging and filter info to that adapter.
 */
package com.dev.energy.server.valuelist;

import com.dev.energy.server.valuelist.adapter.hib3.ValueListAdapter;

import java.util.Map;

import net.alnelix.vlh.ValueList;
import net.alnelix.vlh.ValueListHandler;
import net.alnelix.vlh.ValueListInfo;

/**
 * Reads a named value list: the list name selects its adapter (property adapters) and its HQL
 * (property queries).
 */
public class DefaultValueListHandler implements ValueListHandler {

    private Map<String, ValueListAdapter> adapters;

    private Map<String, String> queries;

    public ValueList getValueList(String valueListName, ValueListInfo info) {
        ValueListAdapter adapter = adapters.get(valueListName);
        String hql = queries.get(valueListName);
        // Both setters must have run before a lookup. A name found in only one of the maps fails
        // here rather than reaching an adapter without a query.
        if (adapter == null || hql == null) {
            throw new IllegalArgumentException("unknown value list: " + valueListName);
        }
        return adapter.getValueList(hql, info);
    }

    public void setAdapters(Map<String, ValueListAdapter> adapters) {
        this.adapters = adapters;
    }

    public void setQueries(Map<String, String> queries) {
        this.queries = queries;
    }
}
