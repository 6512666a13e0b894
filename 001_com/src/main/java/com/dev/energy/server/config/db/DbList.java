/*
 * Finds the DbEntry for a group, falling back to the "default" entry.
 */
package com.dev.energy.server.config.db;

import java.util.List;

public class DbList {

	protected List<DbEntry> dbEntrys;

	public DbList(List<DbEntry> dbEntrys) {
		this.dbEntrys = dbEntrys;
	}

	/**
	 * Returns the first entry whose group matches, else the last "default" entry seen, else null.
	 * Asking for "default" itself gets that fallback. Each entry needs a non-null group.
	 */
	public DbEntry getDbEntry(String group) {
		DbEntry defaultDE = null;
		for (DbEntry de : this.dbEntrys) {
			if (de.getGroup().equals(DbEntry.DEFAULT)) {
				defaultDE = de;
			} else if (group.equals(de.getGroup())) {
				return de;
			}
		}
		return defaultDE;
	}

	public List<DbEntry> getDbEntrys() {
		return dbEntrys;
	}

	public void setDbEntrys(List<DbEntry> dbEntrys) {
		this.dbEntrys = dbEntrys;
	}

}
