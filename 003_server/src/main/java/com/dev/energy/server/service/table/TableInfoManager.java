/*
 * Service contract for stored per-user table settings: the class-level annotation runs reads in
 * read-only transactions, and store overrides it with a writable transaction.
 */
package com.dev.energy.server.service.table;

import com.dev.energy.server.model.Entity;
import com.dev.energy.server.model.security.User;
import com.dev.energy.server.model.table.TableInfo;
import com.dev.energy.server.service.BaseManager;

import org.springframework.transaction.annotation.Transactional;

@Transactional(readOnly = true)
public interface TableInfoManager extends BaseManager {

	public TableInfo loadTableInfo(Long id);

	public TableInfo getTableInfoByKey(String pageId, User user);

	public TableInfo loadTableColumns(TableInfo tableInfo);

	@Override
	@Transactional
	public void store(Entity entity);

}
