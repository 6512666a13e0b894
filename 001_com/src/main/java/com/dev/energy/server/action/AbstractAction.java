/*
 * Base for request-handling actions. It keeps the servlet request and response, the Spring
 * application context and two init strings in instance fields, which callers set before running
 * executeState. The default executeState returns null, so subclasses override it to produce a
 * result.
 */
package com.dev.energy.server.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.ApplicationContext;

public abstract class AbstractAction implements IAction {
	/** Logger available to subclasses */
	protected final Log logger = LogFactory.getLog(getClass());

	protected HttpServletRequest request;
	protected HttpServletResponse response;
	protected ApplicationContext ac;
	protected String referenceModel;	
	protected String localeName;
	
	
	/**
	 * Sets both init values in one call; each value also has its own setter.
	 */
	public void setInitParams(String referenceModel, String localeName){
		this.referenceModel = referenceModel;		
		this.localeName = localeName;  
	}
	
	public String getLocaleName() {
		return localeName;
	}

	public void setLocaleName(String localeName) {
		this.localeName = localeName;
	}

	

	public String getReferenceModel() {
		return referenceModel;
	}

	public void setReferenceModel(String referenceModel) {
		this.referenceModel = referenceModel;
	}

	 

	public String executeState() {
		return null;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	/**
	 * Returns the request field that setRequest last stored, the same object that getRequest
	 * gives.
	 */
	protected HttpServletRequest getThreadLocalRequest() {
		return getRequest();
	}

	public HttpServletResponse getResponse() {
		return response;
	}

	public void setResponse(HttpServletResponse response) {
		this.response = response;
	}

	public ApplicationContext getAc() {
		return ac;
	}

	public void setAc(ApplicationContext ac) {
		this.ac = ac;
	}

}
