/*
 * Serializable pair of a query string held in hql and its parameter map, carried as one object.
 * GWT serialization needs the no-argument constructor, which leaves both fields null.
 */
package com.dev.energy.client.model;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.Map;

/**
 *
 * @Description 客户端BOEntity
 */
public class HqlParam implements IsSerializable
{

	private String hql;
	
	private Map params;

	public String getHql() {
		return hql;
	}

	public void setHql(String hql) {
		this.hql = hql;
	}

	public Map getParams() {
		return params;
	}

	public void setParams(Map params) {
		this.params = params;
	}

	public HqlParam(String hql, Map params) {
		this.hql = hql;
		this.params = params;
	}
	
	public HqlParam() {}
}
