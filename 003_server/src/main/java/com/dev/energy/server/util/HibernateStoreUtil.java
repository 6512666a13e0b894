/*
 * Stores an entity through the simpleStoreEntity method of the commonManager bean, which is looked
 * up on each call in the root web application context.
 */
package com.dev.energy.server.util;

import com.dev.energy.server.model.Entity;
import com.dev.energy.server.security.acegi.holder.SecurityContextHolder;
import com.dev.energy.server.service.BaseManager;

import org.springframework.beans.factory.ListableBeanFactory;
import org.springframework.web.context.WebApplicationContext;

public class HibernateStoreUtil {
	
	/**
	 * Resolved once when the class is initialized, so the class must first be loaded while
	 * SecurityContextHolder has a current session.
	 */
	private static final ListableBeanFactory lbf = (ListableBeanFactory)SecurityContextHolder.getCurrentSession().getServletContext().getAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE);

	public static void storeEntity(Entity entity){
		BaseManager baseManager = (BaseManager)lbf.getBean("commonManager");
		baseManager.simpleStoreEntity(entity);
	}
	
}
