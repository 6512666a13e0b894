/*
 * Binds a user and page to one saved CustomerSearch, tagged with a type that marks it as the page
 * default or the wait default. The type starts as PAGE_DEFAULT, and the two predicates test it
 * against the constants.
 */
package com.dev.energy.server.model.search;

import com.dev.energy.server.model.Entity;
import com.dev.energy.server.model.security.User;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class UserSearch extends Entity {

	public static final String PAGE_DEFAULT = "PAGE_DEFAULT";
	public static final String WAIT_DEFAULT = "WAIT_DEFAULT";
	
	private static final long serialVersionUID = 1L;
	
	private User user;
	
	private String pageId;
	
	private CustomerSearch search;
	
	private String type = PAGE_DEFAULT;

	/**
	 * Equality covers user, pageId, search and type; the search part compares only that search's
	 * name and pageId.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof UserSearch)) {
			return false;
		}
		UserSearch castOther = (UserSearch) other;
		return new EqualsBuilder().append(user, castOther.getUser()).append(pageId, castOther.getPageId()).append(search, castOther.getSearch()).append(type, castOther.getType()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(user).append(pageId).append(search).append(type).toHashCode();
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public String getPageId() {
		return pageId;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	public CustomerSearch getSearch() {
		return search;
	}

	public void setSearch(CustomerSearch search) {
		this.search = search;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	/**
	 * Comparing from the constant side makes a null type return false rather than throw; a type
	 * matching neither constant makes both predicates false.
	 */
	public boolean isPageDefault() {
		return PAGE_DEFAULT.equals(this.type);
	}
	
	public boolean isWaitDefault() {
		return WAIT_DEFAULT.equals(this.type);
	}
	
}
