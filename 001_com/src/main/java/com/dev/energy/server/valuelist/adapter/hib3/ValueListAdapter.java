package com.dev.energy.server.valuelist.adapter.hib3;

import java.util.Map;

import net.alnelix.vlh.ValueList;
import net.alnelix.vlh.ValueListInfo;

/**
 * Paging and sorting are read from info. The shown implementation writes defaults, the focused
 * page and, except in getValueListNoCount, the total number of entries back into info. Its methods
 * return null when a non-Hibernate exception occurs.
 */
public interface ValueListAdapter {

    /**
     * Gets the constant name used to access this service as a Spring bean.
     *
     */
    public static final String DEFAULT_SERVICE_NAME = "valueListHandler";

    /**
     * Gets a <code>ValueList</code> from a data store, using info in
     * a <code>ValueListInfo</code> object,
     *
     *
     * @param query			what that we want to query
     * @param info			the <code>ValueListInfo</code> object containing info on sorting, paging etc.
     *
     * @return				a <code>ValueList</code> containing retrieved objects
     */
    ValueList getValueListNoCount( final String query, final ValueListInfo info );

    /**
     * Gets a <code>ValueList</code> from a data store, using info in
     * a <code>ValueListInfo</code> object,
     *
     *
     * @param query			what that we want to query
     * @param info			the <code>ValueListInfo</code> object containing info on sorting, paging etc.
     *
     * @return				a <code>ValueList</code> containing retrieved objects
     */
    public ValueList getValueList(final String query, final ValueListInfo info);

    /**
     * Gets a large list from a query.
     *
     * @param pureQuery the query
     * @param info the value list info bean
     * @param queryParams the named query parameters
     *
     * @return the large list
     */
	public ValueList scrollableQuery(String pureQuery, ValueListInfo info, Map queryParams);
}
