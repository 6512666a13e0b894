/*
 * A base for custom popup pages that hands its content panel and hiding to a separate
 * CustomPopupTemplate, which must be set through setPopupTemplate first.
 */
package com.dev.energy.client.template;

import com.google.gwt.user.client.ui.Panel;

public abstract class BaseCustomPopupTemplate 
    extends AbstractCustomPageTemplate 
    implements ICustomPopupTemplate {

	protected transient CustomPopupTemplate popupTemplate;

	public CustomPopupTemplate getPopupTemplate() {
		return popupTemplate;
	}

	public void setPopupTemplate(CustomPopupTemplate popupTemplate) {		
		this.popupTemplate = popupTemplate;
	}

	/**
	 * Throws NullPointerException if no popup template has been set.
	 */
	@Override
	public Panel getContentPanel() {
		return popupTemplate.getContentPanel();
	}

	@Override
	public void hide() {
		popupTemplate.hide();
	}

	@Override
	public void release() {}
}
