/*
 * Runs a named value-list query and flattens the returned page into rows of strings for display.
 * doValueList asks the injected ValueListHandler for the list and turns every row into a list of
 * strings through convertToStringIfNecessary. It returns those rows with the total record and page
 * counts, also as strings. Every call reuses the two date formatters, which are instance fields.
 */
package com.dev.energy.server.action;

import java.sql.Date;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.alnelix.vlh.ValueList;
import net.alnelix.vlh.ValueListHandler;
import net.alnelix.vlh.ValueListInfo;

public class ValueListAction extends AbstractAction {

	protected ValueListHandler valueListHandler;

	private final DateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");

	private final DateFormat datetimeFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	/**
	 * execute the query for value list params and form the result data for the page
	 * 
	 * @param params query params
	 */
	public Map doValueList(Map params) {
		// The whole params map also goes into ValueListInfo, so the list name and the other query
		// values travel in the same map.
		String name = (String) params.get("valueListName");
		ValueListInfo vli = new ValueListInfo(params);

		ValueList valueList = valueListHandler.getValueList(name, vli);
		
		Map map = new HashMap();

		int totalRecord = valueList.getValueListInfo().getTotalNumberOfEntries();

		int totalPages = valueList.getValueListInfo().getTotalNumberOfPages();

		List list = valueList.getList();
		List result = new ArrayList();

		Iterator i = list.iterator();
		while (i.hasNext()) {
			Object[] objs = (Object[]) null;

			Object value = i.next();

			// A row may come back as an Object[] of columns or as a single value, and a single
			// value is wrapped, so "abc" becomes the one-cell row ["abc"].
			if (value instanceof Object[])
				objs = (Object[]) value;
			else {
				objs = new Object[] { value };
			}

			List rowData = new ArrayList();
			for (int j = 0; j < objs.length; ++j) {
				rowData.add(convertToStringIfNecessary(objs[j]));
			}

			result.add(rowData);
		}

		map.put("totalRecord", totalRecord + "");
		map.put("totalPages", totalPages + "");
		map.put("result", result);
		return map;
	}

	/**
	 * null becomes "-". A java.sql.Date is formatted as yyyy-MM-dd and a Timestamp as yyyy-MM-dd
	 * HH:mm:ss, and any formatted date starting with "1900" becomes "", so a Timestamp of
	 * 1900-01-01 00:00:00 gives "". Everything else uses toString.
	 */
	private Object convertToStringIfNecessary(Object object) {
		if (object == null)
			return "-";
		if (object instanceof Long) {
			return object.toString();
		}
		if (object instanceof java.sql.Date) {
			String result = this.dateFormatter.format(object);
			if (result.startsWith("1900")) {
				result = "";
			}
			return result;
		}
		if (object instanceof java.sql.Timestamp) {
			String result = this.datetimeFormatter.format(object);
			if (result.startsWith("1900")) {
				result = "";
			}
			return result;
		}

		return object.toString();
	}

	public ValueListHandler getValueListHandler() {
		return this.valueListHandler;
	}

	public void setValueListHandler(ValueListHandler valueListHandler) {
		this.valueListHandler = valueListHandler;
	}

}
