/*
 * Converts between client parameter maps and GWT JSON objects, and flattens lists into
 * comma-separated text. formateMap walks a map and passes each value to getJSONValueByType,
 * recursing into nested maps. formateJSONObject sends each JSON value through getValueByJSONType,
 * which rebuilds arrays and index-keyed objects as RowData and other objects as maps by calling
 * formateJSONObject again. Keys containing ".id" steer both directions toward id handling.
 */
package com.dev.energy.client.utils;

import com.dev.energy.client.config.page.ColumnProperty;
import com.dev.energy.client.ui.table.RowData;
import com.google.gwt.json.client.JSONArray;
import com.google.gwt.json.client.JSONBoolean;
import com.google.gwt.json.client.JSONNull;
import com.google.gwt.json.client.JSONNumber;
import com.google.gwt.json.client.JSONObject;
import com.google.gwt.json.client.JSONString;
import com.google.gwt.json.client.JSONValue;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FormatUtils {

	/**
	 * List text loses its brackets and every space, so [1, 2] becomes "1,2", and spaces inside
	 * elements go too; any other object uses its plain toString.
	 */
	public static String formateCollection(Object obj) {
		if(obj instanceof List){
			String result = StringUtils.replaceAll(obj.toString(),"[" , "");
			result = StringUtils.replaceAll(result,"]","");
			result = StringUtils.replaceAll(result," ","");
			return result;
		}
		return obj.toString();
	}
	

	/**
	 * Integer and other unlisted types fall through to the last branch and become JSON strings, so
	 * Integer 5 becomes "5"; lists are converted element by element.
	 */
	public static JSONValue getJSONValueByType(Object value) {
		if (value == null) {
			return JSONNull.getInstance();
		} else if (value instanceof String) {
			return new JSONString((String) value);
		} else if (value instanceof Long) {
			return new JSONNumber(((Long) value).doubleValue());
		} else if (value instanceof Double) {
			return new JSONNumber(((Double) value).doubleValue());
		} else if (value instanceof Float) {

			return new JSONNumber(((Float) value).floatValue());
		} else if (value instanceof Boolean) {
			return JSONBoolean.getInstance((Boolean) value);
		}
		else if(value instanceof ColumnProperty){
			ColumnProperty cp =(ColumnProperty)value;
			return new JSONString(cp.getProperty());
		}
		else if (value instanceof List) {
			List list = (List)value;
			JSONArray array = new JSONArray();
			int i = 0;
			for(Iterator it = list.iterator();it.hasNext();){
				array.set(i++,getJSONValueByType(it.next()));
			}
			return array;
		} else {
			return new JSONString(value.toString());
		}
	}

	public static JSONObject formateMap(Map params) {
		JSONObject json = new JSONObject();
		if (params == null) {
			return json;
		}
		for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
			Map.Entry me = (Map.Entry) it.next();
			String key = (String) me.getKey();
			Object value = me.getValue();
			if(value instanceof List) {
				json.put(key, getJSONValueByType(value));
			}
			else if (value instanceof Map) {

				json.put(key, formateMap((Map) value));

			} else if (value instanceof RowData) {
				RowData rd = (RowData) value;
				// For ".id" keys only the row's first column is sent, as the id; other keys send
				// all column values as an array.
				if(key.endsWith(".id")){
					json.put(key, getJSONValueByType(rd.getColumnValue(0)));
				}
				else
					json.put(key, getJSONValueByType(rd.getColumnValues()));
			} else {
				json.put(key, getJSONValueByType(value));
			}

		}
		return json;
	}

	public static Map formateJSONObject(JSONObject json) {
		Map params = new HashMap();
		for (Iterator it = json.keySet().iterator(); it.hasNext();) {
			String key = (String) it.next();
			JSONValue jv = json.get(key);
			// A key containing ".id" anywhere makes whole numbers decode as Long; the key "id" is
			// then forced to Long through Double, so 7 becomes 7L.
			Object obj = getValueByJSONType(key.indexOf(".id") != -1, jv);
			if (key.equals("id") && obj != null) {
				obj = new Long(new Double(obj.toString()).longValue());
			}
			// These two keys must decode to RowData and are stored as its converted id list; a
			// null value leaves the key out of the result.
			if (key.equals("ids") || key.equals("parentIds")) {
				if(obj != null){
					RowData rowData = (RowData) obj;
					params.put(key, rowData.convertListIds());
				}
			} else
				params.put(key, obj);
		}
		return params;
	}

	/**
	 * A flag of true turns whole numbers into Long instead of Integer. Arrays and objects keyed by
	 * index become RowData, and objects with other keys become Map.
	 */
	public static Object getValueByJSONType(boolean flag, JSONValue jv) {
		Object value = null;
		if (jv instanceof JSONBoolean) {
			value = jv.isBoolean().booleanValue();
		} else if (jv instanceof JSONArray) {
			JSONArray ja = jv.isArray();
			RowData rd = new RowData();
			for (int i = 0; i < ja.size(); i++) {
				rd.addColumnValue(getValueByJSONType(flag, ja.get(i)));
			}
			value = rd;
		} else if (jv instanceof JSONString) {
			value = jv.isString().stringValue();
		} else if (jv instanceof JSONNumber) {
			// The whole-number test works on the text: 3.0 prints as "3.0", the part after the dot
			// is "0" and is empty once zeros are stripped, so it becomes 3; 2.5 keeps "5" and
			// stays a Double.
			value = jv.isNumber().doubleValue();
			String textValue = value.toString();
			String rightStr = StringUtils.substringAfter(textValue, ".");
			rightStr = StringUtils.replaceAll(rightStr,"0","").trim();
			if(rightStr.length() <= 0){
				textValue = StringUtils.substringBefore(textValue, ".");	
				if(flag)
					value = new Long(textValue);
				else
					value = new Integer(textValue);			
			}
		} else if (jv instanceof JSONNull) {
			return null;
		}else {
			// Objects keyed "0", "1" and so on are read as arrays, and objects with other keys
			// as maps. Element 0 is always converted with the Long flag.
			if (jv.isObject().size() > 0 && !jv.isObject().containsKey("0"))
				return formateJSONObject(jv.isObject());
			// An empty object also lands here and yields an empty RowData; keys "0" to size-1 are
			// read in order.
			int size = jv.isObject().size();
			RowData rd = new RowData();
			for (int i = 0; i < size; i++) {
				if (i == 0)
					rd.addColumnValue(getValueByJSONType(true, jv.isObject()
							.get("" + i)));
				else
					rd.addColumnValue(getValueByJSONType(flag, jv.isObject()
							.get("" + i)));
			}
			value = rd;
		}
		return value;
	}
}
