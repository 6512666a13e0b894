package com.dev.energy.server.config.ui.engine;

/**
 * A data source parameter. id is its kind (globalParam, nowdate, nowdatetime, nextdate or
 * constant), name the global param key or constant value, hqlName the HQL parameter it fills
 * (name when empty).
 */
public class DataSourceParam extends AbstractAppendInfo {
	protected String id;
	protected String name;
	protected String hqlName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHqlName() {
		return hqlName;
	}

	public void setHqlName(String hqlName) {
		this.hqlName = hqlName;
	}
}
