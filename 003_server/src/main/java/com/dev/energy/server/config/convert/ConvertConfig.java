/*
 * Resolves an OGNL TypeConverter for a class from a configured map of class name to converter
 * class name. Spring's afterPropertiesSet loads each key class and creates each converter once
 * into a cache. getConvert then returns the cached converter whose key is the requested type or
 * one of its supertypes. Until initialization runs, getConvert always returns null.
 */
package com.dev.energy.server.config.convert;

import java.util.HashMap;
import java.util.Map;

import ognl.TypeConverter;

import org.springframework.beans.factory.InitializingBean;

public class ConvertConfig implements InitializingBean{
	protected Map<String, String> converts = new HashMap<String, String>();
	private Map<Class, TypeConverter> cachedConverters = new HashMap<Class, TypeConverter>();
	
	public TypeConverter getConvert(final Class type){
		if(type == null){
			return null;
		}
		// When several cached keys are supertypes of the requested type, the HashMap's iteration
		// order decides which converter is returned.
		for (Map.Entry<Class, TypeConverter> entry : cachedConverters.entrySet()) {
			if (entry.getKey().isAssignableFrom(type)) {
				return entry.getValue();
			}
		}
		return null;    	
	}

    public Map<String, String> getConverts() {
        return converts;
    }
    
    public void setConverts(Map<String, String> converts){
        this.converts = converts;
    }

	public void afterPropertiesSet() throws Exception {
        for (Map.Entry<String, String> entry : converts.entrySet()) {
        	// An unknown class name or a converter that cannot be instantiated aborts
        	// initialization with that exception.
        	cachedConverters.put(instanceClass(entry.getKey()), instanceObject(entry.getValue()));
        }		
	}

	private TypeConverter instanceObject(final String clazzName) throws Exception {
		return (TypeConverter) Class.forName(clazzName).newInstance();
	}

	private Class instanceClass(final String clazzName) throws ClassNotFoundException {
		return Class.forName(clazzName);
	}
}
