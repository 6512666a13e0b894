/*
 * Service for import code that sends queries, loads and stores to the inherited commonDao. It also
 * fetches one import object's column mappings in column order. It resolves values written as
 * #{name} to a global parameter held by the UniConfig given at construction.
 */
package com.dev.energy.server.service.imports.pojo;

import com.dev.energy.server.config.UniConfig;
import com.dev.energy.server.config.globalparam.GlobalParam;
import com.dev.energy.server.model.Entity;
import com.dev.energy.server.model.imports.Property2ColMapping;
import com.dev.energy.server.service.imports.ImportPlusManager;
import com.dev.energy.server.service.pojo.DefaultBaseManager;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class DefaultImportPlusManager extends DefaultBaseManager implements ImportPlusManager{
	
	protected final UniConfig uniConfig;
	
	public DefaultImportPlusManager(UniConfig uniConfig){
		this.uniConfig=uniConfig;
	}
	public List findByQuery(String hql,String param[],Object values[]){
		return commonDao.findByQuery(hql,param,values);
	}
	@Override
	public <T extends Entity> T load(Class<T> clazz, Long id) {
		return (T)commonDao.load(clazz,id);
	}
	@Override
	public void store(Entity entity) {
		commonDao.store(entity);
	}
	
	/**
	 * The id is appended straight into the HQL, and rows come back sorted by colSN ascending so
	 * callers read mappings in column order.
	 */
	public List<Property2ColMapping> findP2MByIBOIdSort(Long id){
		String hql = new StringBuilder("FROM Property2ColMapping p2m WHERE p2m.bo.id = ")
		.append(id).append(" ORDER BY p2m.colSN ASC").toString();
		return commonDao.findByQuery(hql);
	}

	@Override
	public Object getValue(String refValue) {
		// a value of the form "#{name}" refers to a global parameter
		String global=StringUtils.substringBetween(refValue, "#{", "}");
		// Example: "#{rate}" yields "rate" for the lookup, while a plain "10" has no markers, so
		// substringBetween gives null and "10" comes back as is; a name with no matching parameter
		// also returns the input unchanged.
		if(StringUtils.isEmpty(global))return refValue;
		GlobalParam globalParam=uniConfig.getGlobalParam(global);
		if(globalParam==null)
		return refValue;

		// The parameter's server value replaces the whole string, so text outside the braces, as
		// in "x#{rate}y", is dropped.
		return globalParam.getServerGlobal();
	}
	

}
