/*
 * Base for pages shown in a dialog. Each constructor first builds the form layout through
 * AbstractPage, then records the parent page and config, and then wraps itself in a
 * DialogBoxTemplate that show, hide and setPopupPosition drive. Config-based constructors take the
 * title from the localized config title.
 */
package com.dev.energy.client.ui.page;

import com.dev.energy.client.config.page.PageConfig;
import com.dev.energy.client.template.AbstractEntryPoint;
import com.dev.energy.client.template.DialogBoxTemplate;
import com.dev.energy.client.utils.LocaleUtils;

import java.util.Map;

public abstract class BasePopupPage extends AbstractPage implements IPopupPage{
	protected transient AbstractEntryPoint entryPoint;
	protected transient Map params;
	protected transient PageConfig pageConfig;
	protected transient IPage parentPage;
	protected Boolean remote = Boolean.FALSE;
	protected transient DialogBoxTemplate dialogBoxTemplate;
	public BasePopupPage(String title, IPage parentPage, int width, int height) {
		super(title);
		this.parentPage = parentPage;
		if(dialogBoxTemplate == null)
			dialogBoxTemplate = new DialogBoxTemplate(this, width, height, title);
	}

	/**
	 * The title argument is not used; the title comes from LocaleUtils applied to the config
	 * title.
	 */
	public BasePopupPage(String title, IPage parentPage, PageConfig pageConfig) {
		super(LocaleUtils.getText(pageConfig.getTitle()));
		this.parentPage = parentPage;
		this.pageConfig = pageConfig;

		if(dialogBoxTemplate == null)
			dialogBoxTemplate = new DialogBoxTemplate(this, pageConfig, parentPage);
	}
	/**
	 * Builds nothing: no layout, config or dialog box, so these must be set before the page is
	 * shown.
	 */
	public BasePopupPage()
	{

	}

	public BasePopupPage(PageConfig pageConfig, IPage parentPage) {
		super(LocaleUtils.getText(pageConfig.getTitle()));
		this.parentPage = parentPage;
		this.pageConfig = pageConfig;

		if(dialogBoxTemplate == null)
			dialogBoxTemplate = new DialogBoxTemplate(this, pageConfig, parentPage);
	}

	public BasePopupPage(PageConfig pageConfig, Map params, IPage parentPage) {
		super(LocaleUtils.getText(pageConfig.getTitle()));
		this.parentPage = parentPage;
		this.pageConfig = pageConfig;
		this.params = params;

		if(dialogBoxTemplate == null)
			dialogBoxTemplate = new DialogBoxTemplate(this, pageConfig, parentPage);
	}

	/**
	 * The clear flag is not read and no DialogBoxTemplate is made, so show, hide and
	 * setPopupPosition need one assigned first.
	 */
	public BasePopupPage(PageConfig pageConfig, IPage parentPage, boolean clear) {
		super(LocaleUtils.getText(pageConfig.getTitle()));
		this.parentPage = parentPage;
		this.pageConfig = pageConfig;
	}
	public void show()
	{
		this.dialogBoxTemplate.show();
	}
	public void hide()
	{
		dialogBoxTemplate.hide(true);
	}
	public void hideAlphaImage() {
	}
	public void showAlphaImage() {
	}
	/**
	 * getParent and getParentPage return the same field.
	 */
	public IPage getParent() {
		return parentPage;
	}
	public IPage getParentPage() {
		return parentPage;
	}
	public void setParentPage(IPage parentPage) {
		this.parentPage = parentPage;
	}
	/**
	 * Without a config, falls back to the default object text.
	 */
	public String toString() {
		if (pageConfig == null)
			return super.toString();
		return pageConfig.getTitle().toString();
	}
	public PageConfig getPageConfig() {
		return pageConfig;
	}
	/**
	 * Only the remote flag is stored here; the positioning itself is passed to the dialog box.
	 */
	public void setPopupPosition(int left, int top, boolean remote)
	{
		this.remote = remote;
		this.dialogBoxTemplate.setPopupPosition(left, top);
	}
	public AbstractEntryPoint getEntryPoint() {
		return entryPoint;
	}
	public void setEntryPoint(AbstractEntryPoint entryPoint) {
		this.entryPoint = entryPoint;
	}

}
