/*
 * Read-only transactional load from a parameter map to a result map.
 */
package com.dev.energy.server.service;

import java.util.Map;

import org.springframework.transaction.annotation.Transactional;

@Transactional(readOnly = true)
public interface GridQueryManager {
	Map load(Map params);
}
