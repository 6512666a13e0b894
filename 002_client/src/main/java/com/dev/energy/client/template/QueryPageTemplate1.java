/*
 * Provides a popup query dialog that keeps the current search conditions and drives a grid panel
 * with them. The constructor stores the configs, then init creates a QueryPageDataAccessor and a
 * QueryPanel from the table's column properties before the empty draw runs. Conditions live in
 * details and reach the grid only through getPageParameters, under the key "condition"; autoQuery
 * instead sends the accessor's default search. The page also relays string messages to the
 * IMessagePage widgets registered with it.
 */
package com.dev.energy.client.template;

import com.dev.energy.client.config.page.PageConfig;
import com.dev.energy.client.config.page.TableConfig;
import com.dev.energy.client.data.DataAccessor;
import com.dev.energy.client.data.QueryPageDataAccessor;
import com.dev.energy.client.message.IMessagePage;
import com.dev.energy.client.model.CustomerSearch;
import com.dev.energy.client.model.CustomerSearchDetail;
import com.dev.energy.client.ui.page.BasePopupPage;
import com.dev.energy.client.ui.page.IPage;
import com.dev.energy.client.ui.panel.AbstractSupportPanel;
import com.dev.energy.client.ui.table.AbstractGridPanel;
import com.dev.energy.client.utils.LocaleUtils;
import com.google.gwt.user.client.Window;
import com.gwtext.client.widgets.Panel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 这是一个查询页面的例子
 */
public class QueryPageTemplate1 extends BasePopupPage implements IMessagePage {

	protected AbstractGridPanel tableUI;
	protected PageConfig pageConfig;
	protected TableConfig tableConfig;
	protected DialogBoxTemplate popupPanel;
	protected AbstractSupportPanel panel;
	/**
	 * Registered message receivers, created lazily by register and kept free of duplicates, so it
	 * stays null until the first registration.
	 */
	protected transient Vector composites;
	protected transient DataAccessor data;
	/**
	 * Current conditions; until query or clearQuery sets them, the grid receives a null
	 * "condition" value.
	 */
	protected List<CustomerSearchDetail> details;
	protected IPage parentPage;

	public QueryPageTemplate1(PageConfig pageConfig, TableConfig tableConfig,
			AbstractGridPanel tableUI, IPage parentPage) {
		this.pageConfig = pageConfig;
		this.tableConfig = tableConfig;
		this.tableUI = tableUI;
		this.parentPage = parentPage;
		init();
		draw();
	}

	protected void init() {
		this.data = new QueryPageDataAccessor(this);
		this.panel = new QueryPanel(this, tableConfig.getColumnProperties());
	}

	public void draw() {

	}

	/**
	 * Stores the conditions first so getPageParameters sends them, then closes the dialog.
	 */
	public void query(List<CustomerSearchDetail> details) {
		this.details = details;
		tableUI.queryData(getPageParameters());
		hide();
	}

	public void queryData() {
		tableUI.queryData(getPageParameters());
	}

	/**
	 * Resets details to the default search's details, or to an empty list when there is none; the
	 * grid is not requeried here.
	 */
	public void clearQuery() {
		CustomerSearch search = ((QueryPageDataAccessor) data)
				.getDefaultSearch();
		if (search == null) {
			details = new ArrayList<CustomerSearchDetail>();
		} else {
			details = search.getSearchDetails();
		}
	}

	public void refreshQueryData() {
		tableUI.queryData(this.getPageParameters());
	}

	public Map getPageParameters() {
		Map params = new HashMap();
		params.put("condition", details);
		return params;
	}

	public void initData() {
		((QueryPageDataAccessor) data).loadCustomerSearch(pageConfig.getId());
	}
	
	public void reload() {
	}

	public void show() {
		// The dialog is built on the first call only and centred for a 550 by 380 area: a 1280 by
		// 900 window gives x 365 and y 260. Later calls reuse that position.
		if (this.popupPanel == null) {
			this.panel.setStyleName("query_panel");
			this.popupPanel = new DialogBoxTemplate(LocaleUtils
					.getText("input.condition"), this.panel);
			int positionX = (Window.getClientWidth() - 550) / 2;
			int positionY = (Window.getClientHeight() - 380) / 2;
			this.popupPanel.setPopupPosition(positionX, positionY);
		}
		this.popupPanel.show();
	}

	public void hide() {
		this.popupPanel.hide(true);
	}

	public PageConfig getPageConfig() {
		return this.pageConfig;
	}

	public void doDispath(String message) {
		// composites stays null until the first register(), so dispatching before any registration
		// delivers to no one.
		if (composites == null)
			return;
		Iterator it = composites.iterator();
		while (it.hasNext()) {
			Object obj = it.next();
			if (obj instanceof IMessagePage) {
				((IMessagePage) obj).doDispath(message);
			}
		}
	}

	public DataAccessor getData() {
		return this.data;
	}

	public void register(IMessagePage widget) {
		if (composites == null)
			composites = new Vector();
		if (!composites.contains(widget))
			composites.addElement(widget);
	}

	/**
	 * Throws NullPointerException when nothing was ever registered; otherwise reports whether the
	 * widget was present.
	 */
	public boolean remove(IMessagePage widget) {
		if (composites == null)
			throw new NullPointerException();
		return composites.removeElement(widget);
	}

	public List getButtons() {
		return null;
	}

	public Panel getPanel() {
		return null;
	}

	/**
	 * Sends the default search without changing details; with no default search the map has no
	 * "condition" key at all.
	 */
	public void autoQuery() {
		CustomerSearch search = ((QueryPageDataAccessor) data)
				.getDefaultSearch();
		Map params = new HashMap();
		if (search != null) {
			params.put("condition", search.getSearchDetails());
		}
		this.tableUI.queryData(params);
	}
}
