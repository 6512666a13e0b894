package com.dev.energy.server.config.ui.engine;

import org.dom4j.Element;
import org.dom4j.tree.DefaultCDATA;

/**
 * The HQL text of a component, given as the body of its hql element.
 */
public class Hql extends AbstractAppendInfo {
	protected String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public Element createElement(Element uiElem) {
		Element hql = uiElem.addElement("hql");
		hql.add(new DefaultCDATA(value));
		return hql;
	}
}
