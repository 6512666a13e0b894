package com.dev.energy.client.ui.page;

import com.dev.energy.client.template.MaintainPageTemplate;
import com.dev.energy.client.ui.table.FormTable;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.ui.Panel;
import com.google.gwt.user.client.ui.SimplePanel;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.HashMap;
import java.util.Map;

/**
 * this class represents a page which is expected of -truely-being added into browser.
 */
public abstract class AbstractPage implements IPage {
	protected String title ;
	//contentPanel and formTable is separated for managing them easily.
	protected transient VerticalPanel contentPanel = new VerticalPanel();
	protected transient FormTable formTable = new FormTable();
	public AbstractPage()
	{

	}
	public AbstractPage(String title) {
		this.title = title;
		this.initGUI();
	}
	public void userFinalize(){

	}
	private void initGUI(){
		contentPanel.setSpacing(1);
		if (formTable.existVisibleInputUI()) {
			Panel content = new SimplePanel();
		DOM.setStyleAttribute(content.getElement(), "paddingLeft", "5px");
		DOM.setStyleAttribute(content.getElement(), "paddingTop", "5px");
		DOM.setStyleAttribute(content.getElement(), "paddingRight", "5px");
		DOM.setStyleAttribute(content.getElement(), "paddingBottom", "0px");
		content.add(formTable.getPanel());
		contentPanel.add(content);
		}else if(!(this instanceof MaintainPageTemplate))
		contentPanel.add(formTable.getPanel());
	}
	public Panel getContentPanel() {
		return contentPanel;
	}
	public void addToRow(Widget widget, int row)
	{
		formTable.addToRow(widget, row);
	}
	public String getTitle(){
		return title;
	}
	public void setTitle(String title){
		this.title = title;
	}
	public FormTable getFormTable() {
		return formTable;
	}
	public void setFormTable(FormTable formTable){
		this.formTable = formTable;

	}
	/**
	 * Whether this page is new created
	 */
	public boolean isNewPage()
	{
		return formTable.isNewPage();
	}
	/**
	 * the id of the entity of which the page is be edited.
	 */
	public Long getEntityId()
	{
		if(formTable == null)
			return null;
		return formTable.getEntityId();
	}
	/**
	 * return the data of the <code>FormTable<code>, key is <code>PropertyBean<code>, value is the input <code>Object<code> of the UI.
	 */
	public Map getFormData()
	{
		if(formTable == null)
			return new HashMap();
		return formTable.getFormData();
	}
	public void release() {
		contentPanel = null;
		formTable.release();
		formTable = null;
	}
}
