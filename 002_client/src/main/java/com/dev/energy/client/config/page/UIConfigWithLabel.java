/*
 * Base for input configs that show a label. copyCommonProperties copies every shared setting onto
 * a freshly built AbstractUI, and subclasses call it at the end of their createUI.
 */
package com.dev.energy.client.config.page;

import com.dev.energy.client.ui.AbstractUI;
import com.dev.energy.client.utils.LocaleUtils;
import com.dev.energy.client.validate.Validator;
import com.dev.energy.client.validate.ValidatorFactory;

public abstract class UIConfigWithLabel extends InputUIConfig {
	
	protected String title; // UI Label

	/**
	 * The title is passed through LocaleUtils.getText, so it is stored as a text key rather than
	 * the shown label. afterPropertySet is called last, so the UI sees every value, including
	 * those a subclass set earlier.
	 */
	protected void copyCommonProperties(AbstractUI ui)
	{
		
		ui.setRow(row);
		ui.setColumn(column);
		ui.setId(id);
		ui.setValidator(getValidatorImpl());
		ui.setRequired(required);
		ui.setTitle(LocaleUtils.getText(title));
		ui.setDefaultValue(defaultValue);
		ui.setFocusUI(focusUI);
		ui.setSpan(span);
		ui.setWidth(width);
		ui.setReserve(reserve);
		ui.setReadOnly(readOnly);
		ui.setForceOverride(forceOverride);
		ui.setNotVisible(notVisible);
		ui.setHql(hql);
		ui.setEditModel(editModel);
		
		ui.setManagerName(managerName);
		ui.setMethodName(methodName);
		ui.setListenerContexts(listenerContexts);
		ui.setVisibleExpression(visibleExpression);
		ui.setNextFocus(nextFocus);
		ui.setValueExpression(valueExpression);
		ui.setAutoUpperLowerCase(autoUpperLowerCase);
		
		ui.afterPropertySet();
	}
	
	/**
	 * A new Validator is resolved from the validator name and the required flag on each call.
	 */
	private Validator getValidatorImpl()
	{
		return ValidatorFactory.getValidator(validator, required);
	}

	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	

}
