/*
 * Keeps a page's list of saved customer searches on the client and mirrors changes to the server's
 * customerSearchManager. Load, store and delete replies replace the whole list from the "RESULT"
 * entry. The default-marking calls instead change the local flags at once and leave the list alone
 * when the reply comes. Every success is then passed to the page under the same message tag,
 * failures put the error text on the application window, and timeouts are never retried.
 * loadCustomerSearch records the pageId that the default-marking calls send, so it needs to run
 * before them.
 */
package com.dev.energy.client.data;

import com.dev.energy.client.ApplicationWindow;
import com.dev.energy.client.message.IMessagePage;
import com.dev.energy.client.model.CustomerSearch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueryPageDataAccessor extends DataAccessor{

	private List<CustomerSearch> searchs = new ArrayList<>();
	private String pageId;
	private boolean userAdmin = false;
	
	public QueryPageDataAccessor(IMessagePage page){
		super(page);
	}
	
	public void deleteSearch(Long id){
		Map params = new HashMap();
		params.put("ID", id);
		remoteCall("deleteSearch", "customerSearchManager", "deleteSearch", params);
	}
	
	public void cancelDefault1() {
		for(CustomerSearch search : searchs){
			search.setFlag(false);
		}
		Map params = new HashMap();
		params.put("PAGE_ID", pageId);
		remoteCall("cancelDefault1", "customerSearchManager", "cancelDefault1", params);
	}

	/**
	 * setDefault1 and cancelDefault1 drive the flag field, while setDefault and cancelDefault
	 * drive defaultflag; for searches A and B, setDefault1("B") leaves only B flagged.
	 */
	public void setDefault1(String name) {
		for(CustomerSearch search : searchs){
			search.setFlag(name.equals(search.getName()));
		}
		Map params = new HashMap();
		params.put("PAGE_ID", pageId);
		params.put("NAME", name);
		remoteCall("setDefault1", "customerSearchManager", "setDefault1", params);
	}
	
	public void cancelDefault() {
		for(CustomerSearch search : searchs){
			search.setDefaultflag(false);
		}
		Map params = new HashMap();
		params.put("PAGE_ID", pageId);
		remoteCall("cancelDefault", "customerSearchManager", "cancelDefault", params);
	}

	public void setDefault(String name) {
		for(CustomerSearch search : searchs){
			search.setDefaultflag(name.equals(search.getName()));
		}
		Map params = new HashMap();
		params.put("PAGE_ID", pageId);
		params.put("NAME", name);
		remoteCall("setDefault", "customerSearchManager", "setDefault", params);
	}
	
	public void storeCustomerSearch(CustomerSearch search) {
		Map params = new HashMap();
		params.put("entity", search);
		// The reply tag differs from the server method name, and onSuccess matches on the tag.
		remoteCall("STORE_CUTOMER_SEARCH",
				"customerSearchManager", "storeCustomerSearch",params);
	}

	public void loadCustomerSearch(String pageId) {
		this.pageId = pageId;
		Map params = new HashMap();
		params.put("PAGE_ID", pageId);
		remoteCall("LOAD_CUTOMER_SEARCH",
				"customerSearchManager", "loadCustomerSearchByPageId",params);
	}

	@Override
	public void onFailure(String message, Map result) {
		ApplicationWindow.setMessgeLabel((String) result.get("error"));
	}

	@Override
	public void onSuccess(String message, Map result) {
		if ("LOAD_CUTOMER_SEARCH".equals(message)) {
			this.searchs = (List<CustomerSearch>)result.get("RESULT");
			// The FLAG entry becomes the user-level admin state that isUserAdmin returns.
			this.userAdmin = (Boolean)result.get("FLAG");
		}else if ("STORE_CUTOMER_SEARCH".equals(message)) {
			this.searchs = (List<CustomerSearch>)result.get("RESULT");
		}else if ("deleteSearch".equals(message)) {
			this.searchs = (List<CustomerSearch>)result.get("RESULT");
		}

		// Runs for every successful tag, including the default-marking ones that change no local
		// data.
		sendMessage(message);
	}

	@Override
	public boolean onTimeOutFailure(String message) {
		return false;
	}
	
	public List<CustomerSearch> getSearchs() {
		return searchs;
	}
	
	/**
	 * Returns the first search whose name matches, or null when none does.
	 */
	public CustomerSearch getSearch(String name){
		for(CustomerSearch search:searchs){
			if(name.equals(search.getName())){
				return search;
			}
		}
		return null;
	}

	public void setSearchs(List<CustomerSearch> searchs) {
		this.searchs = searchs;
	}

	public String getPageId() {
		return pageId;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	public boolean checkSearch(String name) {
		boolean exSearch = false; 
		for(CustomerSearch search:searchs){
			if(name.equals(search.getName())){
				exSearch = true;
				break;
			}
		}
		return exSearch;
	}

	/**
	 * Returns the first search carrying defaultflag, or null.
	 */
	public CustomerSearch getDefaultSearch() {
		for(CustomerSearch search:searchs){
			if(search.isDefaultflag()){
				return search;
			}
		}
		return null;
	}

	/**
	 * Looks the search up by id and answers false for an unknown id; isAdmin follows the same
	 * rule.
	 */
	public boolean isSecurity(Long id) {
		for(CustomerSearch search:searchs){
			if(id.equals(search.getId())){
				return search.isSecurity();
			}
		}
		return false;
	}

	public boolean isAdmin(Long id) {
		for(CustomerSearch search:searchs){
			if(id.equals(search.getId())){
				return search.isAdmin();
			}
		}
		return false;
	}

	public boolean isUserAdmin() {
		return userAdmin;
	}

}
