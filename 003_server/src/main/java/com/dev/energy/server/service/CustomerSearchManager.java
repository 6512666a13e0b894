/*
 * Map-in, map-out service for saved customer searches; the interface default is a read-only
 * transaction, and the store, delete and default-toggling methods each override it to read-write.
 */
package com.dev.energy.server.service;

import java.util.Map;

import org.springframework.transaction.annotation.Transactional;

@Transactional(readOnly = true)
public interface CustomerSearchManager extends BaseManager {

	Map loadCustomerSearchByPageId(Map params);
	
	@Transactional
	Map storeCustomerSearch(Map params);
	
	@Transactional
	Map deleteSearch(Map params);
	
	@Transactional
	Map setDefault(Map params);
	
	@Transactional
	Map cancelDefault(Map params);
	
	
	@Transactional
	Map setDefault1(Map params);
	
	@Transactional
	Map cancelDefault1(Map params);

}
