package com.dev.energy.client.ui.page;

import com.dev.energy.client.config.page.PageConfig;
import com.dev.energy.client.template.AbstractEntryPoint;
import com.google.gwt.user.client.ui.Panel;

import java.util.List;

/**
 * this class represents the Java Class which will be added into browser as a page.
 */
public interface IPage {
	//all the id associated constants.
	String PAGE_ID = "pageId";
	String BUTTON_ID = "buttonId";
	String ENTITY_ID = "id";
	String ENTITY_IDS = "ids";
	String PARENT_ENTITY_ID = "parentId";
	String PARENT_ENTITY_IDS = "parentIds";
	//when the selected row data is serviced, key of the entrantage,
	String TABLE_INPUT_VALUES = "tableInputValues";
	/**
	 * the key of entrantage, value is a Map which is the data of Input UI of the selected row of table
	 */
	String ROW_DATA = "rowData";

	String IS_EDIT_PAGE = "isEditPage";
	Object SINGLE_ROW_DATA = createSingleRowData();

	String TABLE_UI = "tableUI";
	String EDIT_PAGE = "EditPage";
	String MAINTAIN_PAGE = "MaintainPage";
	String MODIFY_DETAIL_PAGE = "ModifyDetailPage";
	String CUSTOM_PAGE = "CustomPage";

	String REPORT_PAGE = "ReportPage";
	String REPORT_POPUP_PAGE = "ReportPopupPage"; 

	static Object createSingleRowData()
	{
		return "singleRowData";	
	}
	Panel getContentPanel();	
	String getTitle();
	/**
	 * the method which call it will be put into the List ui.buttonMap, defined by PageBean.
	 */
	List getButtons();
	/**
	 * if this page is from other entraintage UI, then return AbstractPage of which added into this 'BorderPanel',else return the page.
	 */
	IPage getParent();
	/**
	 * user defined finalize operation when this page closes.
	 */
	void userFinalize();
	/**
	 * reload a page.
	 */
	void reload();
	PageConfig getPageConfig();	
	AbstractEntryPoint getEntryPoint();
	void setEntryPoint(AbstractEntryPoint entryPoint);
	com.gwtext.client.widgets.Panel getPanel();
	/**
	 * release the references of this page so that they can be deleted by GC.
	 */
	void release();
}
