/*
 * Starts a page and holds its frame: a content panel with a title toolbar on top and a status
 * toolbar below. init(id) builds the panel, then asks for the page config by id through an async
 * call. When the reply arrives, setPageConfig fills ApplicationWindow.context from the reply, sets
 * the title and calls the subclass's draw. destory clears params, releases the page and nulls the
 * fields, so getParams and reload fail if called after it.
 */
package com.dev.energy.client.template;

import com.dev.energy.client.ApplicationWindow;
import com.dev.energy.client.config.page.PageConfig;
import com.dev.energy.client.context.ConfigContext;
import com.dev.energy.client.rpc.SwitchPageConfigAsync;
import com.dev.energy.client.ui.page.IPage;
import com.dev.energy.client.utils.LocaleUtils;
import com.dev.energy.client.utils.PageUtils;
import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.core.client.JavaScriptObject;
import com.google.gwt.json.client.JSONObject;
import com.google.gwt.user.client.History;
import com.google.gwt.user.client.HistoryListener;
import com.google.gwt.user.client.Window;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.widgets.Button;
import com.gwtext.client.widgets.Component;
import com.gwtext.client.widgets.Container;
import com.gwtext.client.widgets.ContainerTraversalCallback;
import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.Toolbar;
import com.gwtext.client.widgets.ToolbarButton;
import com.gwtext.client.widgets.ToolbarTextItem;
import com.gwtext.client.widgets.event.ButtonListenerAdapter;
import com.gwtext.client.widgets.event.PanelListenerAdapter;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractEntryPoint implements EntryPoint, HistoryListener {

	protected transient Panel   contentPanel; // 布局对象

	protected transient Map params = new HashMap(); // 参数

	protected transient IPage page; // 页面对象

	protected transient ToolbarButton title;
	
	public abstract void draw(PageConfig pageConfig);

	// ********** Implements HistoryListener ************//
	public void onHistoryChanged(String historyToken) {
		// Null and empty tokens are ignored, so no blank history entry is pushed.
		if (historyToken != null && !"".equals(historyToken)) {
			History.newItem(historyToken);
		}
	}

	/**
	 * 获取标题工具条
	 */
	private Toolbar getTopToolbar() {

		Toolbar toolbar = new Toolbar();
		toolbar.setHeight(25);
		title = new ToolbarButton("");
		toolbar.addButton(title);
		return toolbar;
	}

	/**
	 * 获取状态工具条
	 */
	private Toolbar getBottomToolbar() {

		Toolbar toolbar = new Toolbar();
		toolbar.setHeight(25);
		// The status label is stored in a static field on ApplicationWindow, so the most recently
		// built toolbar is the one other code writes status messages to.
		ApplicationWindow.messageLabel = new ToolbarTextItem("");
		toolbar.addFill();
		toolbar.addItem(ApplicationWindow.messageLabel);
		return toolbar;
	}

	/**
	 * 初始化函数
	 * 
	 * @param id
	 */
	protected void init(final String id) {

		// init form panel.
		contentPanel = new Panel();

		contentPanel.setTopToolbar(getTopToolbar());
		contentPanel.setBottomToolbar(getBottomToolbar());

		// The token present at startup is replayed only after the panel renders, so any work it
		// triggers finds the panel in place.
		final String initToken = History.getToken();
		if (initToken.length() != 0) {
			contentPanel.addListener(new PanelListenerAdapter() {
				// invoked after panel was rendered
				public void onRender(Component component) {
					onHistoryChanged(initToken);
				}
			});
		}
		contentPanel.setAutoDestroy(true);
		// Before the panel is destroyed, the callback destroys each ancestor container it is
		// handed. It returns false, so no container is reported as a match.
		contentPanel.addListener(new PanelListenerAdapter() {

			public boolean doBeforeDestroy(Component component) {

				// traverse the parent containers and destroy them
				contentPanel.findParentBy(new ContainerTraversalCallback() {

					public boolean execute(Container container) {

						container.destroy();
						return false;
					}
				});
				return true;
			}
		});

		// The reply is a map with a "pageConfig" entry and, as used below, "globalParam" and
		// "validate" entries.
		PageUtils.switchPageConfig(id, new SwitchPageConfigAsync() {

			public void afterInvotion(Map result) {

				PageConfig pageConfig = (PageConfig) result.get("pageConfig");
				if (pageConfig == null) {
					Window.alert("getPageConfig. [" + id + "] is null.");
				} else {
					setPageConfig(pageConfig, result);
				}
			}
		});
	}

	public void destory() {

		params.clear();
		params = null;
		page.release();
		page = null;
		contentPanel = null;
		ApplicationWindow.release();
	}

	/**
	 * @param pageConfig
	 * @param result
	 */
	private void setPageConfig(final PageConfig pageConfig, final Map result) {

		// 配置ConfigContext 对象
		ConfigContext cc = new ConfigContext();
		// The context is set before draw, so drawing code and doFilter, which reads IS_ASH from
		// its global params, see the new values.
		cc.setCachedLocalizedMessages(pageConfig
				.getBundleLocalizedMesses());
		cc.setGlobalParams((Map) result.get("globalParam"));
		cc.setCachedValidators((Map) result.get("validate"));
		ApplicationWindow.context = cc;

		// assign page config object.
		String rtitle = LocaleUtils.getText(pageConfig.getTitle());
		final String pageId = pageConfig.getId();
		// The title is wrapped in HTML font markup. Clicking it shows the page id in an alert.
		title.setText("<font color='#0000FF' style='font-weight:bold'>"
				+ rtitle + "</font>");
		title.addListener(new ButtonListenerAdapter() {
			public void onClick(Button button, EventObject e) {
				Window.alert(pageId);
			}
		});
		draw(pageConfig);
	}

	public Map getParams() {
		// Each call removes "isEditPage" from the shared map, so that flag is gone for later
		// readers of params.
		params.remove("isEditPage");
		return params;
	}

	public static JSONObject getJSONObject() {
		return new JSONObject(getJavaScriptObject());
	}

	public void reload() {
		page.reload();
	}
	
	/**
	 * Reads the dwrParams value from the host window; getJSONObject wraps it as a JSONObject.
	 */
	public static native JavaScriptObject getJavaScriptObject() /*-{ 
		return $wnd.dwrParams; 
	}-*/;
	
	
	public static void closeWindow(){
		closeWindow2();
	}
	
	/**
	 * If the top window has a truthy isSLC, closing is left to top.mainEntrance.closeWindow;
	 * otherwise the page's own window is closed.
	 */
	public static native void closeWindow2()/*-{
		if(top.isSLC){
			top.mainEntrance.closeWindow();
		}else{
			$wnd.close();
		}
	}-*/;
}
