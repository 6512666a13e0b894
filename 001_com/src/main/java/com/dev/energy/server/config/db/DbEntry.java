/*
 * Configuration for one database group: its session factory and a map from URL keys to data
 * sources, with failover picking the next data source whose URL has not failed.
 */
package com.dev.energy.server.config.db;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DbEntry {
	
	public static final String DEFAULT = "default";

	protected String group;
	
	protected String sessionFactory;
	
	//sometimes we may have several data sources for a group
    protected Map<String,String> dataBases;
    
    protected List<String> failedDataSources = new ArrayList<String>();
    
    /**
     * Records url as failed, once only, then returns the data source of the first key in map
     * iteration order that has not failed. With {a->dsA, b->dsB} iterating a then b, calling with
     * a returns dsB, and then calling with b returns null. Failures are kept for the life of the
     * object.
     */
    public String getCurrentVariableDataSource(String url){
    	
    	if(!failedDataSources.contains(url)) failedDataSources.add(url);
    	for(String preUrl : dataBases.keySet()){
    		if(!failedDataSources.contains(preUrl)) {
    			String dataSource = dataBases.get(preUrl);
    			return dataSource;
    		}
    	}
    	return null;
    }

	public Map<String, String> getDataBases() {
		return dataBases;
	}

	public void setDataBases(Map<String, String> dataBases) {
		this.dataBases = dataBases;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public String getSessionFactory() {
		return sessionFactory;
	}

	public void setSessionFactory(String sessionFactory) {
		this.sessionFactory = sessionFactory;
	}
	
}
