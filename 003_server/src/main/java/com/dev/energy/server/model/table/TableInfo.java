/*
 * Per-user table layout for one page: it records the user, the page, the user's reference model
 * taken at construction, an export-all flag and the set of column settings. Identity is the user,
 * page and reference model; the column set is left out of both equality and hash.
 */
package com.dev.energy.server.model.table;

import com.dev.energy.server.model.Entity;
import com.dev.energy.server.model.security.User;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class TableInfo extends Entity {

	private static final long serialVersionUID = 2032141189277953757L;
	
	public static final int DEFAULT_NUMBER_PRE_PAGE = 13;

	private User user;
	
	private String page;
	
	private String referenceModel;
	
	private boolean exportAll = false;
	
	private Set<TableColumn> columns = new HashSet<TableColumn>();

	/**
	 * Leaves user, page and referenceModel null; equality then compares those nulls.
	 */
	protected TableInfo() {
		
	}
	
	/**
	 * User must be non-null, since its reference model is read here; the value is copied once, so
	 * later changes on the user are not seen unless setReferenceModel is called.
	 */
	public TableInfo(User user, String page) {
		this.user = user;
		this.referenceModel = user.getReferenceModel();
		this.page = page;
	}
	
	public Set<TableColumn> getColumns() {
		return columns;
	}

	public void setColumns(Set<TableColumn> columns) {
		this.columns = columns;
	}

	/**
	 * The identity is just the page name, without the user.
	 */
	public String getIdentity() {
		return this.page;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public boolean isExportAll() {
		return exportAll;
	}

	public void setExportAll(boolean exportAll) {
		this.exportAll = exportAll;
	}
	
	public String getReferenceModel() {
		return referenceModel;
	}

	public void setReferenceModel(String referenceModel) {
		this.referenceModel = referenceModel;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof TableInfo)) {
			return false;
		}
		TableInfo castOther = (TableInfo) other;
		return new EqualsBuilder().append(user, castOther.user).append(page, castOther.page).append(referenceModel, castOther.referenceModel).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(user).append(page).append(referenceModel).toHashCode();
	}

}
