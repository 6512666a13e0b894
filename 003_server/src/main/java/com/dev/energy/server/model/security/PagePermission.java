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
	 * Matches by prefix on a segment boundary, so page "p" with button "b" matches "p.b" and "p.b.x" but not "p.bb".
	 */
	public boolean hasPageButtonPermission(String pageIdentity, String buttonIdentity) {
		String prefix = pageIdentity + "." + buttonIdentity;
		return this.elementId.equals(prefix) || this.elementId.startsWith(prefix + ".");
	}
}
