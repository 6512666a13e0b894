/*
 * Serializable saved search that belongs to a page and owns an ordered list of condition rows. Two
 * searches are equal when name and pageId match, whatever their ids, and hashCode adds the same
 * two hashes, so it stays consistent with equals. The display helpers build HTML from the admin,
 * default and flag states.
 */
package com.dev.energy.client.model;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 客户端BOEntity
 */
public class CustomerSearch implements IsSerializable {

	public static final String TDAY = "TDAY";
	public static final String TWEEK = "TWEEK";
	public static final String TYEAR = "TYEAR";

	private Long id;
	private Long userId;
	private String name;
	private String pageId;
    private boolean admin = false;
    private boolean flag = false;
    private boolean defaultflag = false;
    private boolean security = false;
	
	/**
	 * New details should go through addSearchDetail so each row points back at this search, which
	 * the rows' equals and hashCode rely on.
	 */
	private List<CustomerSearchDetail> searchDetails = new ArrayList();
	
	public CustomerSearch() {
		
	}
	public CustomerSearch(String name,String pageId) {
		this.name = name;
		this.pageId = pageId;
	}
	
	public boolean equals(Object other) {
		if (!(other instanceof CustomerSearch)) return false;
		CustomerSearch castOther = (CustomerSearch) other;
		// name and pageId must be set before comparing, since both are dereferenced here.
		if (name.equals(castOther.name) && pageId.equals(castOther.pageId) ){
			return true;
		}else{
			return false;
		}
	}

	
	public int hashCode() {
		return name.hashCode() +pageId.hashCode();
	}
	public Long getUserId() {
		return userId;
	}
	public void setUserId(Long userId) {
		this.userId = userId;
	}
	public boolean isSecurity() {
		return security;
	}
	public void setSecurity(boolean security) {
		this.security = security;
	}
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public boolean isFlag() {
		return flag;
	}
	public void setFlag(boolean flag) {
		this.flag = flag;
	}
	public boolean isDefaultflag() {
		return defaultflag;
	}
	public void setDefaultflag(boolean defaultflag) {
		this.defaultflag = defaultflag;
	}
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}


	public String getPageId() {
		return pageId;
	}


	public void setPageId(String pageId) {
		this.pageId = pageId;
	}


	public boolean isAdmin() {
		return admin;
	}
	public void setAdmin(boolean admin) {
		this.admin = admin;
	}

	public List<CustomerSearchDetail> getSearchDetails() {
		return searchDetails;
	}

	public void setSearchDetails(List<CustomerSearchDetail> searchDetails) {
		this.searchDetails = searchDetails;
	}

	public void addSearchDetail(CustomerSearchDetail searchDetail) {
		searchDetail.setSearch(this);
		this.searchDetails.add(searchDetail);
	}
	
	/**
	 * 决定客户标示的显示颜色
	 */
	public String getDisplayName(){
		// Admin searches get their name wrapped in a blue font tag; others return the plain name.
		String name = this.name;
		if(isAdmin()){
			name = "<font color='blue'>"+this.name+"</font>";
		}
		return name;
	}
	
	/**
	 * 决定客户标示前边的图片
	 */
	public String getImage(){
		// With both flags set this yields the default icon, two &nbsp entities and the second
		// icon; with neither it yields an empty string.
		String image = "";
		if(isDefaultflag()){
			image += "<img src='images/default.gif'>&nbsp&nbsp";
		}
		if(isFlag()){
			image += "<img src='images/default2.gif'>";
		}
		return image;
	}
	
}
