/*
 * Declares a setter through which implementers receive a CustomPopupTemplate.
 */
package com.dev.energy.client.template;

public interface ICustomPopupTemplate {
	public void setPopupTemplate(CustomPopupTemplate popupTemplate);
}
