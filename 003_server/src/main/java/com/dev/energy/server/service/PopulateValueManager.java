/*
 * Read-only transactional contract yielding a value for a UI engine Page from a parameter map.
 */
package com.dev.energy.server.service;

import com.dev.energy.server.config.ui.engine.Page;

import java.util.Map;

import org.springframework.transaction.annotation.Transactional;

@Transactional(readOnly = true)
public interface PopulateValueManager {
	Object populateValueByProperty(Page page , Map param);
}
