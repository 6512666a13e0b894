/*
 * Helpers for opening application pages. Two methods fetch page information or page-config
 * parameters by page id through the default RPC service and pass the resulting map to a
 * caller-supplied callback. openPage maps a page type to its HTML path, encodes the parameters as
 * JSON and opens a new window at that page folder's iframe.html.
 */
package com.dev.energy.client.utils;

import com.dev.energy.client.context.ConfigContext;
import com.dev.energy.client.rpc.AjaxServiceUtil;
import com.dev.energy.client.rpc.AsyncCallBackAdapter;
import com.dev.energy.client.rpc.CommitServiceAsync;
import com.dev.energy.client.rpc.DealOnCloseAsync;
import com.dev.energy.client.rpc.PageInfoAsync;
import com.dev.energy.client.rpc.SwitchPageConfigAsync;
import com.dev.energy.client.ui.table.AbstractGridPanel;
import com.google.gwt.json.client.JSONObject;
import com.google.gwt.json.client.JSONString;
import com.google.gwt.user.client.Window;

import java.util.Map;

public class PageUtils {
	
	public static void getPageInfoByPageId(final String pageId,final PageInfoAsync pageInfoAsync){
		// The adapter issues the RPC with itself as the callback; on success the raw result is
		// cast to Map, and failures get no handling.
		AsyncCallBackAdapter acba = new AsyncCallBackAdapter(){
			public void exec() {
				CommitServiceAsync serviceAsync = AjaxServiceUtil.initialAsyncService(ConfigContext.DEFAULT);
				serviceAsync.getPageInfoByPageId(pageId,this);
			}
			public void onSuccess() {
				pageInfoAsync.pageInfo((Map)result);
			}
			public void onFailure() {
			}
		};
		acba.exec(ConfigContext.DEFAULT);
	}
	
	/**
	 * An unknown or null page type returns "", which openPage turns into the URL "iframe.html".
	 */
	public static String swithPageModel(String pageType){
		String href = "";
		if("ReportPopupPage".equals(pageType))
			href = "../reportPopupPage/ReportPopupPage.html";
		else if("EditPage".equals(pageType))
			href = "../editPage/EditPage.html";
		else if("MaintainPage".equals(pageType))
			href = "../maintainPage/MaintainPage.html";
		else if("CustomPage".equals(pageType))
			href = "../customPage/CustomPage.html";
		else if("ModifyDetailPage".equals(pageType))
			href = "../modifyDetailPage/ModifyDetailPage.html";
		else if("ReportPage".equals(pageType))
			href = "../reportPage/ReportPage.html";
		return href;
	}
	
	public static void openPage(Map pageInfo,Map params,AbstractGridPanel gridPanel,DealOnCloseAsync onCloseAsync){
		String pageId = (String)pageInfo.get("pageId");
		String title = (String)pageInfo.get("title");
		String pageType = (String)pageInfo.get("pageType");
		String width = (String)pageInfo.get("width");
		String height = (String)pageInfo.get("height");
		

		
		String href = swithPageModel(pageType);
		
		// Removes the entry from the caller's own map before it is encoded.
		params.remove("tableInputValues");
		
		if("ReportPopupPage".equals(pageType)&&gridPanel!=null){
			// ColumnProperty values are sent by getJSONValueByType as their property names.
			params.put("tableUI", gridPanel.getTableConfig().getColumnProperties());
		}
		
		JSONObject json = FormatUtils.formateMap(params);
		json.put("pageId",new JSONString(pageId));
		
		// Keeps the page folder and swaps the file name, so "../editPage/EditPage.html" becomes
		// "../editPage/iframe.html"; a missing width or height defaults to 900 by 700.
		String url = href.substring(0,href.lastIndexOf("/") + 1) + "iframe.html";
		String onClose = JSUtils.openWindow(url,json,width == null ? "900" : width,height == null ? "700" : height);
		
		// JSUtils.openWindow always returns "", so the handler receives an empty string.
		onCloseAsync.dealOnClose(onClose);			
	}
	
	public static void openPage(Map pageInfo,Map params,DealOnCloseAsync onCloseAsync){
		openPage(pageInfo, params, null,onCloseAsync);
	}
	
	public static void switchPageConfig(final String pageId,final SwitchPageConfigAsync pageConfigAsync){
		AsyncCallBackAdapter acba = new AsyncCallBackAdapter(){
			public void exec() {
				CommitServiceAsync serviceAsync = AjaxServiceUtil.initialAsyncService(ConfigContext.DEFAULT);
				serviceAsync.getPageConfigGlobalParamByPageId(pageId,this);
			}
			public void onSuccess() {					
				pageConfigAsync.afterInvotion((Map)result);
			}
			// Unlike getPageInfoByPageId, a failed call shows an alert with the page id.
			public void onFailure() {
				Window.alert("serviceAsync error : getPageConfigGlobalParamByPageId [" + pageId+"]");
			}
		};
		acba.exec(ConfigContext.DEFAULT);
	}
}
