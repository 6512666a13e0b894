/*
 * Builds a page around a MaintainGridPanel held in a gwt-ext Panel, which is either the caller's
 * panel or one sized from the config. Each constructor that takes a config creates the grid and
 * calls draw, which adds the grid and holds its first query until the panel renders. Commit data
 * merges the page params with the grid's selected ids and input values. When a page is selected,
 * the other open maintain pages in ApplicationWindow pause their auto-refresh timers and this page
 * restarts its own; userFinalize stops this page's timer for good.
 */
package com.dev.energy.client.template;

import com.dev.energy.client.ApplicationWindow;
import com.dev.energy.client.config.page.MaintainPageConfig;
import com.dev.energy.client.config.page.PageConfig;
import com.dev.energy.client.ui.page.BasePopupPage;
import com.dev.energy.client.ui.page.ICommitPage;
import com.dev.energy.client.ui.page.IPage;
import com.dev.energy.client.ui.page.IPopupPage;
import com.dev.energy.client.ui.table.MaintainGridPanel;
import com.dev.energy.client.utils.LocaleUtils;
import com.dev.energy.client.utils.StringUtils;
import com.google.gwt.user.client.rpc.IsSerializable;
import com.gwtext.client.core.Function;
import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.layout.FitLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 含有表格的模板页面
 * 
 */
public class MaintainPageTemplate  extends BasePopupPage implements
		IPopupPage, IsSerializable, ICommitPage,IMaintainPageTemplate {
	/**
	 * Transient, so GWT serialization skips these references.
	 */
	protected transient MaintainPageConfig maintainPageConfig;
	protected transient MaintainGridPanel maintainGridPanel;
	protected transient Panel panel;
	protected transient Map params;
	protected transient IPage parentPage;
	protected transient AbstractEntryPoint entryPoint;

	public MaintainPageTemplate() {
		super();
	}

	public MaintainPageTemplate(final Panel _panel, MaintainPageConfig _maintainPageConfig) {
		// Uses an empty parameter map and no parent page.
		this(_panel, _maintainPageConfig, new HashMap(), null);
	}

	public MaintainPageTemplate(final Panel _panel, MaintainPageConfig _maintainPageConfig, Map _params,
			final IPage parentPage) {
		super();
		this.panel = _panel;
		this.params = _params;
		this.parentPage = parentPage;
		maintainPageConfig = _maintainPageConfig;
		maintainGridPanel = new MaintainGridPanel(maintainPageConfig, maintainPageConfig.getPopupQueryConfig(),
				maintainPageConfig.getNewTableConfig(), this, true);
		draw();
	}

	public MaintainPageTemplate(final MaintainPageConfig _maintainPageConfig, Map _params, final IPage parentPage) {
		super(_maintainPageConfig, parentPage);
		this.panel = new Panel();
		this.panel.setLayout(new FitLayout());
		// Defaults to 500 by 400 when width or height is empty. A configured height loses 70
		// pixels ("600" gives 530), but the default 400 does not. A non-numeric value throws
		// NumberFormatException.
		panel.setSize(StringUtils.isEmpty(_maintainPageConfig.getWidth()) ? 500 : Integer.valueOf(_maintainPageConfig
				.getWidth()), StringUtils.isEmpty(_maintainPageConfig.getHeight()) ? 400 : Integer
				.valueOf(_maintainPageConfig.getHeight()) - 70);
		this.params = _params;
		this.parentPage = parentPage;
		maintainPageConfig = _maintainPageConfig;
		maintainGridPanel = new MaintainGridPanel(_maintainPageConfig, _maintainPageConfig.getPopupQueryConfig(),
				_maintainPageConfig.getNewTableConfig(), this);
		draw();
		// Only this constructor puts the panel into the inherited content panel; the other
		// constructors use the caller's panel as given.
		this.getContentPanel().add(this.panel);
	}

	public void onBodyResize(String w) {

	}

	public void draw() {

		panel.add(maintainGridPanel);

		// The first query waits until the panel is rendered and runs with empty criteria, and only
		// when the table config asks for it.
		panel.doOnRender(new Function() {
			public void execute() {
				// 是否刚开始的时候需要查询
				if (maintainPageConfig.getTableConfig().isAutoQuery()) {
					maintainGridPanel.queryData(new HashMap());
				}

			}
		});

	}

	/**
	 * getPanel
	 * 
	 * @return Panel
	 */
	public Panel getPanel() {
		return panel;
	}

	/**
	 * initData
	 */
	public void initData() {

	}

	/**
	 * getButtons
	 * 
	 * @return List
	 */
	public List getButtons() {
		return new ArrayList();
	}

	/**
	 * @return AbstractEntryPoint entryPoint
	 */
	public AbstractEntryPoint getEntryPoint() {
		return entryPoint;
	}

	/**
	 * @return PageConfig pageConfig
	 */
	public PageConfig getPageConfig() {
		return maintainPageConfig;
	}

	/**
	 * @return String title
	 */
	public String getTitle() {// international
		return LocaleUtils.getText(maintainPageConfig.getTitle());
	}

	/**
	 * 提供刷新层的函数
	 */
	public void reload() {
		maintainGridPanel.reloadQueryData();
	}

	@Override
	public void setEntryPoint(AbstractEntryPoint _entryPoint) {
		entryPoint = _entryPoint;

	}

	@Override
	public void userFinalize() {
		// Cancels the auto-refresh timer and clears it, so a finalized page stops refreshing and
		// onPageSelected will not restart it.
		if (maintainGridPanel.getCurrentTimer() != null) {
			maintainGridPanel.getCurrentTimer().cancel();
			maintainGridPanel.setCurrentTimer(null);
		}

	}

	@Override
	public Map getCommitData() {
		// Starts from a copy of the page params, so the stored map is left untouched; ids and
		// tableInputValues override any params with the same keys.
		Map params = new HashMap();
		if (this.params != null) {
			params.putAll(this.params);
		}
		params.put("ids", getMaintainGridPanel().getSelectedIds());
		params.put("tableInputValues", this.getMaintainGridPanel().getInputDatas());
		return params;
	}

	public MaintainGridPanel getMaintainGridPanel() {
		return maintainGridPanel;
	}

	public void setMaintainGridPanel(MaintainGridPanel maintainGridPanel) {
		this.maintainGridPanel = maintainGridPanel;
	}

	public void onPageSelected() {
		Map allOpenTabPage = ApplicationWindow.getPages();
		Iterator i = allOpenTabPage.values().iterator();
		while (i.hasNext()) {
			IPage iPage = (IPage) i.next();
			// Every other open maintain page is told to pause; this page is skipped through
			// equals.
			if (!iPage.equals(this) && iPage instanceof IMaintainPageTemplate) {
				IMaintainPageTemplate mt = (IMaintainPageTemplate) iPage;
				mt.onPageUnselected();
			}
		}
		// A paused page keeps its timer, so a non-null timer means auto-refresh was on: the grid
		// reloads at once and restarts with the current interval value.
		if (this.maintainGridPanel.getCurrentTimer() != null) {
			this.reload();
			this.maintainGridPanel.autoRefresh(this.maintainGridPanel.getAutoRefresh().getValue());
		}
	}

	public void onPageUnselected() {
		if (this.maintainGridPanel.getCurrentTimer() != null) {
			// The timer is cancelled but not cleared, which is what lets onPageSelected restart it
			// later.
			this.maintainGridPanel.getCurrentTimer().cancel();
		}
	}

}
