/*
 * Holds client-side shared state: page configs and localized messages cached from the server,
 * validators, per-id server lists with a rotating current index, global parameters, and the
 * buttons and popup pages currently being handled. getPageConfig serves a cached page or fetches
 * it asynchronously, caching it and merging its bundled messages before handing it to the caller.
 * Server lookups keep a per-id index into a list that forwardServerIndex advances cyclically and
 * getCurrentServer reads. removeAll clears and drops every collection, so only the setters can
 * make the object usable again.
 */
package com.dev.energy.client.context;

import com.dev.energy.client.ApplicationWindow;
import com.dev.energy.client.config.page.PageConfig;
import com.dev.energy.client.rpc.AjaxServiceUtil;
import com.dev.energy.client.rpc.AsyncCallBackAdapter;
import com.dev.energy.client.rpc.CatchPageConfigAsync;
import com.dev.energy.client.rpc.CommitServiceAsync;
import com.dev.energy.client.utils.LocaleUtils;
import com.dev.energy.client.validate.Validator;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigContext implements IsSerializable {

	/**
	 * Key for the fallback server list and index, also passed when starting the page-config
	 * request.
	 */
	public static String DEFAULT = "default";

	private Map<String, PageConfig> cachedPages;

	private Map<String, Validator> cachedValidators;

	private Map cachedLocalizedMessages;

	/**
	 * Maps an id to its ordered server names; getCurrentServer creates a two-entry list for an id
	 * it has not seen.
	 */
	private Map<String, List> serverList;

	/**
	 * Position into each id's server list; an absent entry is treated as index 0.
	 */
	private Map<String, Integer> currentServerIndex;

	private Map<String, Object> globalParams;

	private Set<String> dealingButton; // 正在处理的button

	private List dealingPopupPage;

	public ConfigContext() {
		cachedPages = new HashMap<String, PageConfig>();
		cachedValidators = new HashMap<String, Validator>();
		cachedLocalizedMessages = new HashMap();
		serverList = new HashMap<String, List>();
		currentServerIndex = new HashMap<String, Integer>();
		globalParams = new HashMap<String, Object>();
		dealingButton = new HashSet<String>();
		dealingPopupPage = new ArrayList();
	}

	/**
	 * Clearing before nulling also empties any map or set previously handed out by a getter;
	 * afterwards every method except the setters throws NullPointerException, so call this only
	 * when the context is finished.
	 */
	public void removeAll() {
		cachedPages.clear();
		cachedValidators.clear();
		cachedLocalizedMessages.clear();
		serverList.clear();
		currentServerIndex.clear();
		globalParams.clear();
		dealingButton.clear();
		dealingPopupPage.clear();
		cachedPages = null;
		cachedValidators = null;
		cachedLocalizedMessages = null;
		serverList = null;
		currentServerIndex = null;
		globalParams = null;
		dealingButton = null;
		dealingPopupPage = null;
	}

	/**
	 * Moves the index one step round the list, wrapping to 0: with two servers, 0 becomes 1 and 1
	 * becomes 0. An id with no list uses DEFAULT's list and index, which must then exist.
	 */
	public void forwardServerIndex(String id) {
		List list = serverList.get(id);
		if (list == null) {
			id = DEFAULT;
			list = serverList.get(id);
		}
		Integer indexes = currentServerIndex.get(id);
		if (indexes == null) {
			indexes = new Integer(0);
		}
		int i = indexes.intValue();
		i++;
		if (i >= list.size()) {
			i = 0;
		}
		currentServerIndex.put(id, new Integer(i));
	}

	/**
	 * Reads the index for id, or for DEFAULT when id has no list, recording 0 on first access.
	 */
	public int getCurrentServerIndex(String id) {
		List list = serverList.get(id);
		if (list == null) {
			id = DEFAULT;
		}
		Integer indexes = currentServerIndex.get(id);
		if (indexes == null) {
			indexes = new Integer(0);
			currentServerIndex.put(id, indexes);
		}
		return indexes.intValue();
	}

	/**
	 * Unlike the index methods this never falls back to DEFAULT: an unknown id "a" gets the list
	 * ["a.gwt", "a.temp.gwt"], so index 0 yields "a.gwt".
	 */
	public String getCurrentServer(String id) {
		List list = serverList.get(id);
		if (list == null) {
			List<String> temp = new ArrayList<String>();
			temp.add(0, id + ".gwt");
			temp.add(1, id + ".temp.gwt");
			serverList.put(id, temp);
			list = serverList.get(id);
		}
		Integer indexes = currentServerIndex.get(id);
		if (indexes == null) {
			indexes = new Integer(0);
			currentServerIndex.put(id, indexes);
		}
		return (String) list.get(indexes.intValue());
	}

	/**
	 * Returns the REPORT_BUTTON_RELEASE global parameter as an int, for example "3000" gives 3000,
	 * or -1 when unset; a non-numeric value throws NumberFormatException.
	 */
	public int getReportButtonReleaseTime() {
		Object value = globalParams.get("REPORT_BUTTON_RELEASE");
		if (value == null) {
			return -1;
		}
		return Integer.parseInt(value.toString());
	}

	public Map getCachedLocalizedMessages() {
		return cachedLocalizedMessages;
	}

	public void setCachedLocalizedMessages(Map cachedLocalizedMessages) {
		this.cachedLocalizedMessages = cachedLocalizedMessages;
	}

	/**
	 * A cached page reaches pageConfigAsync at once; otherwise the server is asked and
	 * pageConfigAsync runs only after a non-null result, so a missing page or failed request never
	 * reaches the caller.
	 */
	public void getPageConfig(final String pageId, final CatchPageConfigAsync pageConfigAsync) {
		PageConfig config = cachedPages.get(pageId);
		if (config == null) {
			AsyncCallBackAdapter callback = new AsyncCallBackAdapter() {
				public void exec() {
					showFloatMessage("Loading...");
					CommitServiceAsync serviceAsync = AjaxServiceUtil.initialAsyncService(DEFAULT);
					serviceAsync.getPageConfigByPageId(pageId, this);
				}

				public void onSuccess() {
					PageConfig pageConfig = (PageConfig) this.result;
					// A null result means the server has no such page; the alert names it by its
					// localized text, or by pageId when that text is blank.
					if (pageConfig == null) {
						String mess = LocaleUtils.getTextWithoutException(pageId);
						if (mess == null || "".equals(mess.trim())) {
							mess = pageId;
						}
						Window.alert(LocaleUtils.getText("get.pageconfig") + mess + LocaleUtils.getText("no.pageid.exist"));
					} else {
						// 设置页面内可用的本地化信息
						if (pageConfig.getBundleLocalizedMesses() != null) {
							// Messages are merged before caching and before the caller runs, so
							// text lookups in the new page can find them.
							cachedLocalizedMessages.putAll(pageConfig.getBundleLocalizedMesses());
						}
						cachedPages.put(pageId, pageConfig);
						pageConfigAsync.afterInvotion(pageConfig);
					}
					// Clears the loading message for both null and non-null results; onFailure
					// leaves it in place.
					ApplicationWindow.setNormalMessageLabel("");
				}

				public void onFailure() {
					String mess = LocaleUtils.getTextWithoutException(pageId);
					if (mess == null || "".equals(mess.trim())) {
						mess = pageId;
					}
					Window.alert(LocaleUtils.getText("get.pageconfig") + mess + LocaleUtils.getText("getpage.failure"));
				}
			};
			callback.exec(DEFAULT);
		} else {
			pageConfigAsync.afterInvotion(config);
		}
	}

	public void setCachedPages(Map<String, PageConfig> cachedPages) {
		this.cachedPages = cachedPages;
	}

	public Map<String, Validator> getCachedValidators() {
		return cachedValidators;
	}

	public void setCachedValidators(Map<String, Validator> cachedValidators) {
		this.cachedValidators = cachedValidators;
	}

	/**
	 * Returns the live set, not a copy, so changes through it affect this context.
	 */
	public Set getDealingButton() {
		return dealingButton;
	}

	public void setDealingButton(Set<String> dealingButton) {
		this.dealingButton = dealingButton;
	}

	public Map getServerList() {
		return serverList;
	}

	public void setServerList(Map<String, List> serverList) {
		this.serverList = serverList;
	}

	public Map getGlobalParams() {
		return globalParams;
	}

	public void setGlobalParams(Map<String, Object> globalParams) {
		this.globalParams = globalParams;
	}

	public List getDealingPopupPage() {
		return dealingPopupPage;
	}

	public void setDealingPopupPage(List dealingPopupPage) {
		this.dealingPopupPage = dealingPopupPage;
	}
}
