/*
 * DataSource holds a data source definition: a type, "hql" by default or "java", a value text and
 * optional parameters. It serializes itself to a datasource element.
 */
package com.dev.energy.server.config.ui.engine;

import java.util.List;

import org.dom4j.Element;
import org.dom4j.tree.DefaultCDATA;

public class DataSource extends AbstractAppendInfo {
	public static String HQL_TYPE = "hql";
	public static String JAVA_TYPE = "java";
	
	protected List<DataSourceParam> params;
	protected String type = HQL_TYPE;
	protected String value;
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	/**
	 * Only type and value are written, the value as CDATA so query text needs no escaping. The
	 * params are not serialized.
	 */
	public Element createElement(Element maintainPage) {
		Element datasource = maintainPage.addElement("datasource");
		datasource.addAttribute("type", type);
		datasource.add(new DefaultCDATA(value));
		return datasource;
	}
	public List<DataSourceParam> getParams() {
		return params;
	}
	public void setParams(List<DataSourceParam> params) {
		this.params = params;
	}
}
