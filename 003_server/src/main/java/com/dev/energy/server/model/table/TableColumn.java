/*
 * Per-user display settings for one column of a TableInfo, identified by its key: visibility,
 * Excel export, position, sort order and direction, and four flags for current and total sums and
 * averages. Columns sit in their table's HashSet, and equality and hash use only the owning table
 * and the key.
 */
package com.dev.energy.server.model.table;

import com.dev.energy.server.model.Entity;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class TableColumn extends Entity {

	private static final long serialVersionUID = -3769356896177632368L;
	
	private TableInfo tableInfo;
	
	private String key;
	
	private boolean visible;
	
	private boolean exportExcel;
	
	/**
	 * Column position, held apart from sortIndex and sortDirection; all three default to zero when
	 * unset.
	 */
	private int index;
	
	private int sortIndex;
	
	private int sortDirection;
	
	private boolean currentSum;
	
	private boolean currentAvg;
	
	private boolean totalSum;
	
	private boolean totalAvg;
	
	public boolean isExportExcel() {
		return exportExcel;
	}

	public void setExportExcel(boolean exportExcel) {
		this.exportExcel = exportExcel;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getSortDirection() {
		return sortDirection;
	}

	public void setSortDirection(int sortDirection) {
		this.sortDirection = sortDirection;
	}

	public int getSortIndex() {
		return sortIndex;
	}

	public void setSortIndex(int sortIndex) {
		this.sortIndex = sortIndex;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public TableInfo getTableInfo() {
		return tableInfo;
	}

	public void setTableInfo(TableInfo tableInfo) {
		this.tableInfo = tableInfo;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public boolean isCurrentAvg() {
		return currentAvg;
	}

	public void setCurrentAvg(boolean currentAvg) {
		this.currentAvg = currentAvg;
	}

	public boolean isCurrentSum() {
		return currentSum;
	}

	public void setCurrentSum(boolean currentSum) {
		this.currentSum = currentSum;
	}

	public boolean isTotalAvg() {
		return totalAvg;
	}

	public void setTotalAvg(boolean totalAvg) {
		this.totalAvg = totalAvg;
	}

	public boolean isTotalSum() {
		return totalSum;
	}

	public void setTotalSum(boolean totalSum) {
		this.totalSum = totalSum;
	}

	/**
	 * Two columns match when owning table and key match; changing either after the column is in a
	 * HashSet leaves it under a stale hash, so lookups miss it.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof TableColumn)) {
			return false;
		}
		TableColumn castOther = (TableColumn) other;
		return new EqualsBuilder().append(tableInfo, castOther.tableInfo).append(key, castOther.key).isEquals();
	}

	/**
	 * TableInfo's hash leaves out its columns, so hashing a column does not recurse back into this
	 * set.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(tableInfo).append(key).toHashCode();
	}

}
