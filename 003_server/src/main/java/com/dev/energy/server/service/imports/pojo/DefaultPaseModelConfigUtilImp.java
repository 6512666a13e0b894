/*
 * Reads one or more XML resources at Spring startup and caches the property names declared for
 * each class name. Spring sets resources first and then calls afterPropertiesSet, which opens each
 * resource in turn and parses it through init. Lookups by class, or of the whole map, only see
 * data after that call. Each child of the root element maps its class attribute to the name
 * attributes of its own children. A class named in more than one resource keeps the list from the
 * last one read.
 */
package com.dev.energy.server.service.imports.pojo;

import com.dev.energy.server.service.imports.PaseModelConfigUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.core.io.Resource;
import org.xml.sax.SAXException;

public class DefaultPaseModelConfigUtilImp implements PaseModelConfigUtil ,InitializingBean{
	
	protected Resource resources[];
	
	public Resource[] getResources() {
		return resources;
	}
	public void setResources(Resource[] resources) {
		this.resources = resources;
	}
	
	protected HashMap<String,List> modelConfigCache=new HashMap<String,List>();
	
	@Override
	public Map getAllUKPropertyName() {
		// Returns the cache object itself rather than a copy, so changes made by a caller show up
		// in later lookups.
		return modelConfigCache;
	}

	@Override
	public List getUKPropertyNameByClass(Class object) {
		// Keyed by the fully qualified class name; a class not declared in any resource gives
		// null.
		return modelConfigCache.get(object.getName());
	}
	
	
	public void afterPropertiesSet() throws Exception {
	

        for(Resource res:resources){
        	
            // try-with-resources closes each stream even when parsing throws, and such a failure
            // stops the loop and propagates out of afterPropertiesSet.
            try (InputStream in = res.getInputStream()) {
                init(in);
            }
        }
		
	}
	
	private void init(InputStream in)
	throws DocumentException, SAXException{
		List<String> list = null;
		SAXReader reader = new SAXReader();
		// External general and parameter entities are switched off before reading, so the parser
		// does not load content referenced from outside the document.
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document document = reader.read(in); 
        Element root = document.getRootElement();
        Iterator detail = root.elementIterator();
        while(detail.hasNext()){
        	Element modelObject=(Element)detail.next();
        	Iterator prop_it=modelObject.elementIterator();
        	// A fresh list per model element: a model with no property children maps to an empty
        	// list, and a property without a name attribute adds null.
        	list = new ArrayList<String>();
        	while(prop_it.hasNext()){
        	   Element property=(Element)prop_it.next();
        	   list.add(property.attributeValue("name"));
            }
        	
        	modelConfigCache.put(modelObject.attributeValue("class"),list);
        }
	}
	

}
