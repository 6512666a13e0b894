/*
 * A saved search owned by a user, with a name, a page id, an admin flag and a set of detail rows.
 * getCustomerSearch fills this object from a client search and appends converted details.
 * getClientCustomerSearch builds a new client object from this one.
 */
package com.dev.energy.server.model.search;

import com.dev.energy.server.model.Entity;
import com.dev.energy.server.model.security.User;
import com.dev.energy.server.util.BeanUtils;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class CustomerSearch extends Entity {

	private static final long serialVersionUID = 1L;

	private User user;
	
	private String name;
	
	private String pageId;
	
	private boolean admin = false;

	private Set<CustomerSearchDetail> details = new HashSet<CustomerSearchDetail>();
	
	/**
	 * Equality and the hash use only name and pageId, so two searches with the same name on the
	 * same page match even when user, admin flag or details differ.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof CustomerSearch)) {
			return false;
		}
		CustomerSearch castOther = (CustomerSearch) other;
		return new EqualsBuilder().append(name, castOther.getName()).append(pageId, castOther.getPageId()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(name).append(pageId).toHashCode();
	}
	
	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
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

	public Set<CustomerSearchDetail> getDetails() {
		return details;
	}

	public void setDetails(Set<CustomerSearchDetail> details) {
		this.details = details;
	}
	
	/**
	 * Sets the detail's back-reference before adding it to the HashSet; a detail equal to one
	 * already present is not added again.
	 */
	public void addDetail(CustomerSearchDetail detail) {
		detail.setCustomerSearch(this);
		this.details.add(detail);
	}
	
	/**
	 * Copies the client object's fields into this one, then converts and appends each client
	 * detail; existing details are kept, and this object is returned for chaining.
	 */
	public CustomerSearch getCustomerSearch(com.dev.energy.client.model.CustomerSearch customerSearch) {
		BeanUtils.copyEntity(this, customerSearch);
		for (com.dev.energy.client.model.CustomerSearchDetail customerSearchDetail : customerSearch.getSearchDetails()) {
			CustomerSearchDetail detail = new CustomerSearchDetail();
			this.addDetail(detail.getCustomerSearchDetail(customerSearchDetail));
		}
		return this;
	}
	
	/**
	 * Needs user set, since its id is read directly and a null user throws NullPointerException.
	 */
	public com.dev.energy.client.model.CustomerSearch getClientCustomerSearch() {
		com.dev.energy.client.model.CustomerSearch search = new com.dev.energy.client.model.CustomerSearch();
		BeanUtils.copyEntity(search, this);
		search.setUserId(this.user.getId());
		for (CustomerSearchDetail detail : details) {
			search.addSearchDetail(detail.getClientCustomerSearchDetail());
		}
		return search;
	}
	
}
