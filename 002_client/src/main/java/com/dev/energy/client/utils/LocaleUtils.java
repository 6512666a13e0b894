/*
 * Looks up localized text either from a window-level jstext object or from the message map cached
 * in ApplicationWindow.context, and getTextByJS and getText fall back to the key itself when no
 * text is found.
 */
package com.dev.energy.client.utils;

import com.dev.energy.client.ApplicationWindow;
import com.google.gwt.i18n.client.Dictionary;
import com.google.gwt.user.client.Window;

import java.util.Map;

/**
 * 国际化语言工具类
 */
public class LocaleUtils {

	/**
	 * A missing or falsy entry, such as an empty string, returns the key unchanged.
	 */
	public native static String getTextByJS(String k)/*-{
		var w = $wnd.jstext;
		var r = "";
		if (w) {
			r = w[k];
			if (r)
				return r;
		}
		return k;

	}-*/;

	/**
	 * An empty key gives "", an uninitialised context shows an alert and gives "", and a key
	 * absent from the cache comes back as it is.
	 */
	public static String getText(String messageKey) {
		if(StringUtils.isEmpty(messageKey))
			return "";
		if (ApplicationWindow.context == null) {
			Window.alert("when get messageKey=" + messageKey + " the context variable not initialized");
			return "";
		}
		Map map = ApplicationWindow.context.getCachedLocalizedMessages();
		if (map != null) {
			String message = (String) (map.get(messageKey));
			if (message != null)
				return message;
		}
		return messageKey;
	}
	
	/**
	 * Same steps and results as getText.
	 */
	public static String getTextWithoutException(String messageKey) {
		if(StringUtils.isEmpty(messageKey))
			return "";
		if (ApplicationWindow.context == null) {
			Window.alert("when get messageKey=" + messageKey + " the context variable not initialized");
			return "";
		}
		Map map = ApplicationWindow.context.getCachedLocalizedMessages();
		if (map != null) {
			String message = (String) (map.get(messageKey));
			if (message != null)
				return message;
		}
		return messageKey;
	}

	/**
	 * The key argument is not read; the value always comes from entry "t" of the page dictionary
	 * "test".
	 */
	public static String getI18nFromDic(String key){
		Dictionary myDictionary = Dictionary.getDictionary("test");
		return myDictionary.get("t");
	}
	
	public static void main(String [] args){
		String hql = "select a.id,a.code,a.name from A a where 1=1 a.code = '111' group by a.code order by a.id";
		String where = " a.name = 'aaa'";
		int oderById = hql.toUpperCase().lastIndexOf("ORDER BY");
		int groupById = hql.toUpperCase().lastIndexOf("GROUP BY");
		String groupBy = "",oderBy="",str = "";	
		// Inserts the extra condition with AND before GROUP BY when present, else before ORDER BY,
		// else at the end; a clause found at index 0 counts as absent.
		if(groupById > 0 && oderById > 0){
			groupBy += hql.substring(groupById,hql.length());
			str = hql.substring(0,groupById) + " AND " + where + " " + groupBy;
		}
		else
			if(groupById > 0){
				groupBy += hql.substring(groupById,hql.length());
				str = hql.substring(0,groupById) + " AND " + where  + " " +groupBy;
			}
		else
			if(oderById > 0){
				oderBy += hql.substring(oderById,hql.length());
				str = hql.substring(0,oderById) + " AND " + where  + " " +oderBy;
			}
		else{
			str = hql + " AND " + where;
		}
		hql = str;
		System.out.println(hql);
	}
}
