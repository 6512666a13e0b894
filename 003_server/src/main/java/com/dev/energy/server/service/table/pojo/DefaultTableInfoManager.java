/*
 * Implements the table settings service on the base manager's commonDao, loading settings by id,
 * finding them by page for a user, and initializing the columns collection of a loaded instance.
 */
package com.dev.energy.server.service.table.pojo;

import com.dev.energy.server.model.Entity;
import com.dev.energy.server.model.security.User;
import com.dev.energy.server.model.table.TableInfo;
import com.dev.energy.server.service.pojo.DefaultBaseManager;
import com.dev.energy.server.service.table.TableInfoManager;

public class DefaultTableInfoManager extends DefaultBaseManager implements
		TableInfoManager {

	public DefaultTableInfoManager() {
	}

	public TableInfo loadTableInfo(Long id) {
		return (TableInfo) commonDao.load(TableInfo.class, id);
	}

	public TableInfo getTableInfoByKey(String page, User user) {
		String hql = "from TableInfo tableInfo where tableInfo.user.id = :userId "
				+ " and tableInfo.page = :page " +

				" and tableInfo.referenceModel = :referenceModel";
		// The three names pair up by position with the three values, so the user's id, the page
		// and the user's reference model must all match.
		return (TableInfo) commonDao.findByQueryUniqueResult(hql, new String[] { "page", "userId","referenceModel" }, new Object[] { page, user.getId(),user.getReferenceModel()});
	}

	public TableInfo loadTableColumns(TableInfo tableInfo) {
		// The settings are reloaded by id so the columns belong to the instance this call loaded;
		// the argument only supplies the id, and the reloaded instance is returned in its place.
		tableInfo = loadTableInfo(tableInfo.getId());
		commonDao.initialize(tableInfo.getColumns());
		return tableInfo;
	}
	
	public void store(Entity entity){
		commonDao.store(entity);
	}
}
