/*
 * A base for popup page templates that lay out input widgets in a FlexTable grid. Constructors or
 * init supply the page config, params and content panel, and subclasses build the page in draw.
 * The add2Table overloads place widgets in the uiTable grid by row and column.
 */
package com.dev.energy.client.template;

import com.dev.energy.client.config.page.PageConfig;
import com.dev.energy.client.ui.ICustomUI;
import com.dev.energy.client.ui.InputUI;
import com.dev.energy.client.ui.page.BasePopupPage;
import com.dev.energy.client.ui.page.IPage;
import com.dev.energy.client.utils.LocaleUtils;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractTemplate extends BasePopupPage
                  implements PageTemplate {
	
    protected PageConfig pageConfig;
	
	protected Map params;
	
	protected FlexTable uiTable = new FlexTable();
	
	public AbstractTemplate(PageConfig pageConfig, IPage parentPage) {
		// Params default to an empty map, so getters need no null check on this path.
		this(pageConfig, new HashMap(), parentPage);
	}
	
	public AbstractTemplate(PageConfig pageConfig, Map params, IPage parentPage) {
		super(LocaleUtils.getText(pageConfig.getTitle()), parentPage, pageConfig); 
		this.pageConfig = pageConfig;
		this.params = params;
	}
	
	public AbstractTemplate() {}
	
	/**
	 * Passes 0, 0 to the parent instead of the page config, and leaves params null.
	 */
	public AbstractTemplate(VerticalPanel contentPanel, PageConfig pageConfig, IPage parentPage) {
		super(LocaleUtils.getText(pageConfig.getTitle()), parentPage, 0, 0); 
		this.contentPanel = contentPanel;
		this.pageConfig = pageConfig;
	}	

	public void init(VerticalPanel contentPanel, PageConfig pageConfig, Map params) {
		this.contentPanel = contentPanel;
		this.pageConfig = pageConfig;
		this.params = params;
		
		// Clears the panel so a reused template starts empty before draw adds content.
		contentPanel.clear();
	}
	
	public abstract void draw();	
	
	public PageConfig getPageConfig() {
		return pageConfig;
	}

	/**
	 * The widgets from inputUI.init() fill adjacent columns, each 100px wide. Only the first cell
	 * is right-aligned. Example: two widgets at row 1, column 0 go to (1,0) and (1,1), and only
	 * (1,0) is right-aligned.
	 */
	protected void add2Table(InputUI inputUI, int row, int column, int span) {
		Widget[] widgets = inputUI.init();
		for(int i = 0; i < widgets.length; i++) {
			widgets[i].setWidth("100px");
		    uiTable.setWidget(row, column+i, widgets[i]);
		}
		uiTable.getCellFormatter().setAlignment(row, column, 
				HasHorizontalAlignment.ALIGN_RIGHT, HasVerticalAlignment.ALIGN_MIDDLE);
	}

	protected void add2Table(ICustomUI customUI, int row, int column, int span) {
		// Only InputUI instances are placed; any other ICustomUI is ignored.
		if(customUI instanceof InputUI)
		    add2Table((InputUI)customUI, row, column, span);
	}	
	
	protected void add2Table(Widget widget, int row, int column, int span) {
		uiTable.setWidget(row, column, widget);
	}
}
