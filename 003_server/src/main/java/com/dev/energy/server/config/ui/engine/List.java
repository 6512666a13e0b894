/*
 * Turns a drop-down list component's settings into a ListUIConfig for the client, and writes its
 * enumType back into XML through createElement. Both generateUIConfig overloads work the same way.
 * Each first copies the common properties, then passes the inherited hql through the
 * SecurityFilter's buildPermissionHql under a "pageId.componentId" key, then adds the list
 * options. The realId overload also sets the config id to the given realId, while the other uses
 * getId() only for the permission key.
 */
package com.dev.energy.server.config.ui.engine;

import com.dev.energy.client.config.page.ListUIConfig;
import com.dev.energy.client.config.page.UIConfig;
import com.dev.energy.server.exception.ConfigException;
import com.dev.energy.server.service.security.SecurityFilter;

import org.dom4j.Element;

/**
 * 表示下拉列表配置，根据hql产生 
 */
public class List extends ComplexComponent {

	/**
	 * Copied into the UI config and also written as the "enumType" XML attribute.
	 */
	private String enumType;

	private boolean forceSpace = false;// 强制拥有空白选项
	private boolean multiple = false;// 允许多选
	private int visibleItemCount = 10;// 可见item个数

	/**
	 * UI XML 配置生成
	 * 
	 * @param pageId
	 * @param sf
	 * @param realId
	 * @return
	 */
	@Override
	public UIConfig generateUIConfig(String pageId, SecurityFilter sf, String realId) {
		// With pageId "orderPage" and realId "status" the key is "orderPage.status"; it is handed
		// to buildPermissionHql together with the raw query text.
		String uniqueId = pageId + "." + realId;
		// A list without hql is rejected before any config object is built.
		if (hql == null) {
			throw new ConfigException("The hql of input component List[id=" + id + "] can not be null");
		}
		ListUIConfig config = new ListUIConfig();
		// Runs before the list-specific setters below, so their values replace anything
		// copyAndInitProperties may have put in the same fields.
		copyAndInitProperties(config);
		config.setHql(sf.buildPermissionHql(uniqueId, hql.getValue()));
		// Only this overload calls setId, using realId rather than getId(), so one component
		// definition can produce configs under different ids.
		config.setId(realId);
		config.setEnumType(enumType);
		config.setPageId(pageId);
		config.setForceSpace(forceSpace);
		config.setMultiple(multiple);
		config.setVisibleItemCount(visibleItemCount);
		return config;
	}

	/**
	 * UI XML 配置生成
	 * 
	 * @param pageId
	 * @param sf
	 * @return
	 */
	@Override
	public UIConfig generateUIConfig(String pageId, SecurityFilter sf) {
		// The permission key here uses the component's own id, and there is no setId call on the
		// config.
		String uniqueId = pageId + "." + this.getId();
		if (hql == null) {
			throw new ConfigException("The hql of input component List[id=" + id + "] can not be null");
		}
		ListUIConfig config = new ListUIConfig();
		copyAndInitProperties(config);
		config.setHql(sf.buildPermissionHql(uniqueId, hql.getValue()));
		config.setEnumType(enumType);
		config.setPageId(pageId);
		config.setForceSpace(forceSpace);
		config.setMultiple(multiple);
		config.setVisibleItemCount(visibleItemCount);
		return config;
	}

	@Override
	protected void guessValidator() {
		// A validator configured explicitly is kept; otherwise a required list gets "required" and
		// a non-required one keeps a null validator.
		if (validator != null) {
			return;
		}
		if (required) {
			validator = "required";
		}
	}

	public String getEnumType() {
		return enumType;
	}

	public void setEnumType(String enumType) {
		this.enumType = enumType;
	}

	@Override
	public Element createElement(Element uisElem) {
		Element list = super.createElement(uisElem);
		// Only enumType is added on top of the element the superclass builds.
		list.addAttribute("enumType", enumType);
		return list;
	}

	public boolean isForceSpace() {
		return forceSpace;
	}

	public void setForceSpace(boolean forceSpace) {
		this.forceSpace = forceSpace;
	}

	public boolean isMultiple() {
		return multiple;
	}

	public void setMultiple(boolean multiple) {
		this.multiple = multiple;
	}

	public int getVisibleItemCount() {
		return visibleItemCount;
	}

	public void setVisibleItemCount(int visibleItemCount) {
		this.visibleItemCount = visibleItemCount;
	}

}
