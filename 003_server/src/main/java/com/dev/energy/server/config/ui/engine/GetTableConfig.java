/*
 * Defines the contract for objects that build a table config for the user described by a
 * SecurityFilter.
 */
package com.dev.energy.server.config.ui.engine;

import com.dev.energy.client.config.page.TableConfig;
import com.dev.energy.server.service.security.SecurityFilter;

public interface GetTableConfig {
	public TableConfig generateTableConfig(SecurityFilter sf);
}
