/*
 * Contract for named queries driven by parameter maps, returning ValueList results or, for query,
 * a plain List; scrollableQuery also takes an extra value map.
 */
package com.dev.energy.server.service;

import java.util.List;
import java.util.Map;

import net.alnelix.vlh.ValueList;

public interface ValueListQueryManager {

	ValueList queryByValueList(String queryName, Map searchValue);

	ValueList queryValueList(String queryName, Map searchValue);

	ValueList scrollableQuery(String queryName, Map params,
			Map queryExtraValueMap);

	List query(String queryName, Map params);

}
