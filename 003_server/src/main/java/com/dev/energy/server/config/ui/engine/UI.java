package com.dev.energy.server.config.ui.engine;

import com.dev.energy.client.config.page.UIConfig;

import org.dom4j.Element;

/**
 * The UI interface. Each component is a UI.
 */

public interface UI {
	/**
	 * Generate the runtime UIConfig object.
	 * 
	 * @return The UIConfig object.
	 */
	UIConfig generateUIConfig();

	/**
	 * Ids may be dotted, e.g. "order.id"; the pages match on the ".id" suffix.
	 */
	String getId();

	/**
	 * Appends this UI's element under uisElem and returns it, so subclasses such as Remote can add
	 * attributes.
	 */
	Element createElement(Element uisElem);
}
