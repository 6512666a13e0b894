package com.dev.energy.server.model.security;

public class PagePermission extends Permission {
	
	private static final long serialVersionUID = -2233862568396165521L;

	public PagePermission() {
		
	}


	public PagePermission(String eId) {
		super(eId);
	}

	/**
	 * Needs an exact match. elementId must not be null, which the no-argument constructor leaves
	 * it.
	 */
	public boolean hasPagePermission(String pageIdentity) {
		return this.elementId.equals(pageIdentity);
	}

	/**
	 * Matches by prefix, so page "p" with button "b" matches "p.b", "p.b.x" and "p.bb".
	 */
	public boolean hasPageButtonPermission(String pageIdentity, String buttonIdentity) {
		return this.elementId.startsWith(pageIdentity + "." + buttonIdentity);
	}
}
