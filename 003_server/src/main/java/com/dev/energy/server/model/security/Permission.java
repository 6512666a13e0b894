/*
 * Base permission record linking a role to an element id, with an optional reference model and
 * expression, and a project tag that defaults to energy. Two shown subclasses add nothing to it;
 * PagePermission adds element id matching by page and button.
 */
package com.dev.energy.server.model.security;

import com.dev.energy.server.model.EntityWithUnique;

import org.apache.commons.lang.builder.HashCodeBuilder;

public class Permission extends EntityWithUnique {
	
	public static final String energy = "energy";
	public static final String TELNET = "TELNET";
	
	private static final long serialVersionUID = -7733536661077166789L;

	/**
	 * setProject accepts any string; energy and TELNET are the two project values defined here.
	 */
	protected String project = energy;
	
	public String getProject() {
		return project;
	}

	public void setProject(String project) {
		this.project = project;
	}

	protected Role role;
	
	protected String elementId;
	
	protected String referenceModel;
	
	protected String expression;
	
	public Permission() {}
	
	public Permission(String elementId) {
		this.elementId = elementId;
	}

	public Role getRole() {
		return role;
	}

	public void setRole(Role role) {
		this.role = role;
	}

	public String getElementId() {
		return elementId;
	}

	public void setElementId(String elementId) {
		this.elementId = elementId;
	}

	public String getExpression() {
		return expression;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}


	public String getReferenceModel() {
		return referenceModel;
	}

	public void setReferenceModel(String referenceModel) {
		this.referenceModel = referenceModel;
	}

	@Override
	public boolean equals(Object other) {
		return false;
	}

	/**
	 * Hashes elementId, referenceModel, expression and role in that order with '|' markers between
	 * them; a null field still contributes to the hash.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(elementId).append('|')
				.append(referenceModel).append('|')
				.append(expression).append('|')
				.append(role).append('|').toHashCode();
	}
}
