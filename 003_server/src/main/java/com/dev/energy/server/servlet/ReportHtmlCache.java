/*
 * Holds report HTML for the current day only, keyed by date and then by report key. setReportHTML
 * starts a new day map and drops all earlier days, while getReportHtml removes and returns an
 * entry, so each stored HTML can be read once. Both static methods synchronize on the class, which
 * also guards the shared formatter.
 */
package com.dev.energy.server.servlet;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * 缓存今天的报表Html代码
 * 
 */
public class ReportHtmlCache {

	private static Map<String, Map<String, String>> reportCaches = new HashMap<String, Map<String, String>>();

	private static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * 获得今天缓存的Html
	 * @param key
	 * @return 若不存在则返回null
	 */
	public static synchronized String getReportHtml(String key) {
		String today = dateFormat.format(new Date());
		Map<String, String> htmlCache = reportCaches.get(today);
		if (htmlCache == null) {
			return null;
		}
		// remove, not get: a second call with the same key returns null.
		return htmlCache.remove(key);
	}

	/**
	 * 缓存今天的报表Html，并删除以前的所有报表缓存
	 * 
	 * @param key
	 * @param html
	 */
	public static synchronized void setReportHTML(String key, String html) {
		String today = dateFormat.format(new Date());
		Map<String, String> htmlCache = reportCaches.get(today);
		if (htmlCache == null) {
			// Reached only when today has no map yet, so the first store after midnight discards
			// the previous day's entries.
			reportCaches.clear();
			htmlCache = new HashMap<String, String>();
			reportCaches.put(today, htmlCache);
		}
		htmlCache.put(key, html);
	}
}
