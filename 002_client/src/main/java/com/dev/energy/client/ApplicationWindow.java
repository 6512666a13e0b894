/*
 * Boots a GWT-Ext single-page client and runs its shell. onModuleLoad stores the instance in the
 * static aw and calls the page's JavaScript hooks. foo then asks the server for the config
 * context, and after that for the page config map and the menu. init builds the viewport, with a
 * menu region on the west and a tab panel in the centre, then fetches user info to fill the
 * toolbar and open a default page. Pages open through changePage, which either brings an open tab
 * forward or fetches a PageConfig and passes it to changPagePri to build a tab or a popup. The
 * static pages map, keyed by page id, tracks open tab pages, and the tab listeners keep it in step
 * with the tab panel.
 */
package com.dev.energy.client;

import com.dev.energy.client.config.page.IMainPageConfig;
import com.dev.energy.client.config.page.PageConfig;
import com.dev.energy.client.config.page.ReportPageConfig;
import com.dev.energy.client.context.ConfigContext;
import com.dev.energy.client.model.WelcomePage;
import com.dev.energy.client.model.menu.MenuItem;
import com.dev.energy.client.rpc.AjaxServiceUtil;
import com.dev.energy.client.rpc.AsyncCallBackAdapter;
import com.dev.energy.client.rpc.CatchPageConfigAsync;
import com.dev.energy.client.rpc.CommitServiceAsync;
import com.dev.energy.client.template.IMaintainPageTemplate;
import com.dev.energy.client.template.MaintainPageTemplate;
import com.dev.energy.client.ui.ButtonUI;
import com.dev.energy.client.ui.MenuUI;
import com.dev.energy.client.ui.page.IPage;
import com.dev.energy.client.ui.page.IPopupPage;
import com.dev.energy.client.utils.JSUtils;
import com.dev.energy.client.utils.LocaleUtils;
import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.History;
import com.google.gwt.user.client.HistoryListener;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.Frame;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.KeyboardListener;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.Widget;
import com.gwtext.client.core.EventCallback;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.core.RegionPosition;
import com.gwtext.client.widgets.Button;
import com.gwtext.client.widgets.Component;
import com.gwtext.client.widgets.Container;
import com.gwtext.client.widgets.MessageBox;
import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.TabPanel;
import com.gwtext.client.widgets.Toolbar;
import com.gwtext.client.widgets.ToolbarButton;
import com.gwtext.client.widgets.ToolbarTextItem;
import com.gwtext.client.widgets.Viewport;
import com.gwtext.client.widgets.event.ButtonListenerAdapter;
import com.gwtext.client.widgets.event.PanelListenerAdapter;
import com.gwtext.client.widgets.event.TabPanelListenerAdapter;
import com.gwtext.client.widgets.layout.BorderLayout;
import com.gwtext.client.widgets.layout.BorderLayoutData;
import com.gwtext.client.widgets.layout.FitLayout;
import com.gwtext.client.widgets.layout.VerticalLayout;
import com.gwtext.client.widgets.menu.BaseItem;
import com.gwtext.client.widgets.menu.Item;
import com.gwtext.client.widgets.menu.Menu;
import com.gwtext.client.widgets.menu.event.BaseItemListenerAdapter;
import com.gwtext.client.widgets.tree.TreeNode;

import java.util.HashMap;
import java.util.Map;

public abstract class ApplicationWindow implements EntryPoint, KeyboardListener, HistoryListener {

	public static Boolean ALERT_PAGE_INFO = true;

	protected transient MenuUI mui;

	/**
	 * Set only by initConfigContext's success callback. changePage, release and the default-page
	 * logic read it, so they need that response to have arrived.
	 */
	public static transient ConfigContext context;

	/**
	 * Set in onModuleLoad; static helpers such as foo and changPagePri reach the instance through
	 * it.
	 */
	public static transient ApplicationWindow aw;

	public static transient ButtonUI currentButton;
	
	/**
	 * Filled from the page config map's defaultOpenPageId entry, and overwritten by
	 * doOpenDefaultPage with the id it actually opens.
	 */
	public String defaultOpenPageId;
	
	public String loginUser;

	/**
	 * asyncFetchClientDisplayInfo replaces this with a welcome page sent by the server, or sets it
	 * to null. Null means only defaultOpenPageId is opened.
	 */
	public transient WelcomePage welcomePage = new WelcomePage("http://www.vendor.example","http://www.vendor.example",false,"");

	public static transient String WELCOME_PAGE_ID = "customerWelcomePage";

	public static transient TabPanel tabPanel;

	/**
	 * Makes sure the header double-click listener is attached only once per tab panel; init resets
	 * it because it creates a new tab panel.
	 */
	private static boolean headerDblClickAdded = false;

	/**
	 * Page objects of open main-page tabs, keyed by page id, which is also the tab id. A hit here
	 * makes changePage only activate the tab. Entries leave through the before-remove listener or
	 * tabPanelClear.
	 */
	public static transient Map<String, IPage> pages = new HashMap<String, IPage>();

	public transient Menu menu;

	public static transient ToolbarButton logout;
	
	public static transient Frame export;
	
	public transient Toolbar toolbar;
	
	public static transient ToolbarTextItem messageLabel;

	/**
	 * Last config passed to changPagePri. onHistoryChanged(String, TreeNode) builds its page from
	 * this field, so changPagePri must set it first.
	 */
	private transient PageConfig pageConfig;

	public abstract void afterInitializingUI();

	public abstract void afterInitConfigContext();

	public abstract void topLinkContent(Element p0);

	public abstract void topLinkContent2(Element p0);

	public abstract void bottomLinkContent(Element p0);

	public abstract void bottomLinkContent2(Element p0);

	public abstract Element getDownloadIframeHandle();

	public abstract void setDownloadIframeSrc(String p0);
	
	public void onModuleLoad() {
		aw = this;
		initJS();
		initNativeMethod();
	}

	public abstract void initNativeMethod();

	/**
	 * Uses window.innerWidth and falls back to the body's clientWidth when that value is 0 or
	 * undefined.
	 */
	public static native int getClientWidth() /*-{
		return $wnd.innerWidth || $doc.body.clientWidth;
	}-*/;

	public static native int getClientHeight() /*-{
		return $wnd.innerHeight || $doc.body.clientHeight;
	}-*/;

	/**
	 * Calls the global hook only when the host page defines it; otherwise it does nothing.
	 */
	public static native void showMainPage() /*-{
		if (typeof $wnd.$globalmethod.showMainPage != 'undefined')
			$wnd.$globalmethod.showMainPage();
	}-*/;

	public static native void initJS() /*-{
		$wnd.$globalmethod.onloadModule();
	}-*/;

	/**
	 * initConfigContext only starts the request, so afterInitConfigContext runs without waiting
	 * for the config response.
	 */
	public static void foo() {
		aw.initConfigContext();
		aw.afterInitConfigContext();
	}

	/**
	 * Calls context.removeAll, so context must still be set. The pages map and the other static
	 * widgets keep their values.
	 */
	public static void release() {
		aw = null;
		context.removeAll();
		context = null;
		tabPanel = null;
		
	}

	public static Map getPages() {
		return pages;
	}

	/**
	 * Second step of startup, run from initConfigContext's success path. It caches the page config
	 * map in context, reads defaultOpenPageId, builds the menu UI, and then shows the main page.
	 */
	public void initPageConfig() {
		AsyncCallBackAdapter acba = new AsyncCallBackAdapter<Map>() {

			public void exec() {
				CommitServiceAsync serviceAsync = AjaxServiceUtil.initialAsyncService(ConfigContext.DEFAULT);
				serviceAsync.getPageConfig(this);
			}

			public void onSuccess() {
				if (result == null){
					// no page config returned: fall back to the main frame page
					JSUtils.redirectUrl("mainFrame.html");
					return;
				}
				context.setCachedPages(result);
				if (result.get("defaultOpenPageId") != null)
					defaultOpenPageId = result.get("defaultOpenPageId").toString();
				mui = new MenuUI(ApplicationWindow.this);
				showMainPage();
			}

			public void onFailure() {
				Window.alert("InitPageConfig Failure! due to :\n " + caught.getLocalizedMessage());
			}
		};
		acba.exec(ConfigContext.DEFAULT);
	}

	public void initConfigContext() {
		AsyncCallBackAdapter acba = new AsyncCallBackAdapter<ConfigContext>() {

			public void exec() {
				CommitServiceAsync serviceAsync = AjaxServiceUtil.initialAsyncService(ConfigContext.DEFAULT);
				serviceAsync.initConfig(this);
			}

			public void onSuccess() {
				if (result == null){
					// no config context returned: fall back to the main frame page
					JSUtils.redirectUrl("mainFrame.html");
					return;
				}
				context = result;
				initPageConfig();
			}

			public void onFailure() {
				Window.alert("InitConfigContext Failure! due to :\n " + caught.getLocalizedMessage());
			}
		};
		acba.exec(ConfigContext.DEFAULT);
	}

	/**
	 * The page id comes from a MenuItem's getPageId, or else from the user object's toString. A
	 * node with no user object is only selected. Example: a node whose user object is "orders"
	 * activates the "orders" tab when pages holds it, and otherwise fetches that config.
	 */
	public static void changePage(final TreeNode node) {
		node.select();
		String pageId = null;
		Object userObject = node.getUserObject();
		if (userObject != null && userObject instanceof MenuItem)
			pageId = ((MenuItem) userObject).getPageId();
		else if (userObject!=null)
			pageId = userObject.toString();
		if (pageId != null) {
			if (pages.get(pageId) != null) {
				tabPanel.setActiveItemID(pageId);
				return;
			}
			context.getPageConfig(pageId, new CatchPageConfigAsync() {

				public void afterInvotion(PageConfig pageConfig) {
					changPagePri(pageConfig, node);
				}
			});
		}
	}

	/**
	 * Unlike the node form, this skips the open-page check and always fetches the config, and the
	 * resulting tab has no tree node.
	 */
	public static void changePage(String pageId) {
		context.getPageConfig(pageId, new CatchPageConfigAsync() {

			public void afterInvotion(PageConfig pageConfig) {
				changPagePri(pageConfig, null);
			}
		});

	}

	public String getTopDisplayCor() {
		return "功能列表";
	}

	/**
	 * The tab id equals pageId, which is how pages, setActiveItemID and the remove listener find
	 * the tab.
	 */
	public static void addTabPanel(String title, Panel contentPanel, String pageId, TreeNode node) {
		TreeNodePanel panel = new TreeNodePanel(title, node);
		panel.setId(pageId);
		panel.setIconCls("tab-icon");
		if (!panel.isRendered()) {
			panel.setClosable(true);
			panel.setAutoDestroy(false);
			panel.setLayout(new FitLayout());
		}
		panel.add(contentPanel);
		tabPanel.add(panel);
		tabPanel.setActiveItemID(pageId);
		if (!headerDblClickAdded) {
			headerDblClickAdded = true;
			// Double-clicking the tab strip header shows the active tab's id in an alert.
			tabPanel.getHeader().addListener("dblclick", new EventCallback() {

				public void execute(EventObject e) {
					MessageBox.alert(tabPanel.getActiveTab().getId());
				}
			});
		}
	}
	
	/**
	 * Needs mui, which exists only after initPageConfig succeeds. The menu root's first child gets
	 * defaultOpenPageId as its user object, so changePage reads the id through toString and the
	 * tab links back to that node.
	 */
	public void addTabMainPanel(){
		if(defaultOpenPageId!=null){
			TreeNode node = (TreeNode)mui.treePanel().getRootNode().getFirstChild();
			node.setUserObject(defaultOpenPageId);
			changePage(node);
		}
	}

	/**
	 * The page is put into pages before addTabPanel activates its tab, so the before-tab-change
	 * listener can find it and call onPageSelected. The page builds its content into panel, which
	 * then becomes the tab body.
	 */
	public void onHistoryChanged(String token,TreeNode node) {
		Panel panel = new Panel();
		panel.setLayout(new FitLayout());
		IPage page = ((IMainPageConfig) pageConfig).createPage(panel);
		pages.put(token, page);
		addTabPanel(page.getTitle(), panel, token,node);
		if (page instanceof MaintainPageTemplate) {
			((MaintainPageTemplate) page).reload();
		}
	}

	/**
	 * Empty. It is the listener that init registers and the handler for a history token present at
	 * load, so token changes open no pages.
	 */
	public void onHistoryChanged(String historyToken) {
	}

	/**
	 * Configs that are not IMainPageConfig become popups, created with an empty parameter map and
	 * a null second argument. Each popup is shown before initData runs. The message label is
	 * blanked afterwards.
	 */
	private static void changPagePri(final PageConfig pageConfig, TreeNode node) {
		aw.pageConfig = pageConfig;
		if (pageConfig instanceof IMainPageConfig) { // is
			// not
			// popup
			// page
			// (MainPage)
			aw.onHistoryChanged(pageConfig.getId(), node);
		} else {
			HashMap contextParams = new HashMap();
			IPopupPage iPage = pageConfig.createPage(contextParams, null);
			if (iPage != null) {
				iPage.show();
				iPage.initData();
			}
		}
		setNormalMessageLabel("");
	}
	
	/**
	 * config must be a ReportPageConfig, or the cast throws.
	 */
	public static void showReportPage(final PageConfig config,final Long Id){
		final ReportPageConfig reportViewPageConfig=(ReportPageConfig)config;
		reportViewPageConfig.setObjectId(Id);
		// An open report tab is brought to the front; it reads the object id from this shared
		// config when its report is shown.
		if (pages.get(config.getId()) != null)
			tabPanel.setActiveItemID(config.getId());
		else
			changPagePri(config, null);
	}
	
	/**
	 * addFill pushes the logout button to the right end, after the items the toolbar already
	 * holds.
	 */
	protected void addLogout(){
		ApplicationWindow.logout = new ToolbarButton("<font color='#0000FF'>"+LocaleUtils.getText("logout")+"</font>",new ButtonListenerAdapter() {
			public void onClick(Button button, EventObject e) {
				ApplicationWindow.relogin();
			}
		});
		ApplicationWindow.logout.setIcon("images/logout.png");
		toolbar.addFill();
		toolbar.addSeparator();
		toolbar.addButton(logout);
		toolbar.addSeparator();
	}

	/**
	 * Sends the whole window to the security logout URL, which ends the session.
	 */
	public static native void relogin()/*-{
		$wnd.self.location = "/j_spring_security_logout";
	}-*/;
	
	/**
	 * The document-level command sits in try/catch because browsers without
	 * ClearAuthenticationCache throw on it. The frame's own document is cleared too when it has a
	 * content window.
	 */
	protected native void doLogoutBlur(Element frame)/*-{
		try {
			$doc.execCommand('ClearAuthenticationCache');
		} catch (e) {
		}
		if (frame.contentWindow) {
			frame.contentWindow.document.execCommand('ClearAuthenticationCache', 'false');
		}
	}-*/;
	

	/**
	 * Order matters here. messageLabel and tabPanel must exist before asyncFetchClientDisplayInfo
	 * fills the toolbar and before any page opens, and the history listener is added only once the
	 * layout exists.
	 */
	public void init(Panel westPanel) {
		pages.clear();
		messageLabel = new ToolbarTextItem("");
		tabPanel = new TabPanel();
		headerDblClickAdded = false;
		tabPanel.setMinTabWidth(120);
		tabPanel.setResizeTabs(true);
		tabPanel.setEnableTabScroll(true);
		tabPanel.addListener(new TabPanelListenerAdapter() {
			public void onContextMenu(TabPanel source, Panel tab, EventObject e) {
				showMenu(tab, e);
			}

			// Every tab is cast to TreeNodePanel. For tabs opened from the menu, the parent node
			// is expanded and the node selected, so the tree follows the active tab, and maintain
			// pages get onPageSelected. Returning true always allows the change.
			public boolean doBeforeTabChange(TabPanel source, Panel newPanel, Panel oldPanel) {
				TreeNode node = ((TreeNodePanel) newPanel).getNode();
				if (node != null) {
					TreeNode parentNode = (TreeNode) node.getParentNode();
					if (!parentNode.isExpanded())
						parentNode.expand();
					((TreeNodePanel) newPanel).getNode().select();
					IPage page = pages.get(newPanel.getId());
					if (page instanceof IMaintainPageTemplate) {
						IMaintainPageTemplate iMaintainPage = (IMaintainPageTemplate) page;
						iMaintainPage.onPageSelected();
					}
				}
				return true;
			}

			// Dropping the entry here means the next changePage for this id builds a new page
			// instead of activating a closed tab.
			public boolean doBeforeRemove(Container self, Component component) {
				pages.remove(component.getId());
				return true;
			}
		});

		final Panel mainPanel = new Panel();
		mainPanel.setId("mainPanel");
		mainPanel.setSize(Window.getClientWidth(), Window.getClientHeight() - 60);
		if (!mainPanel.isRendered()) {
			mainPanel.setAutoDestroy(false);
			mainPanel.setLayout(new BorderLayout());
		}
		toolbar = new Toolbar();
		toolbar.setHeight(27);
		mainPanel.setTopToolbar(toolbar);
		mainPanel.add(westPanel, new BorderLayoutData(RegionPosition.WEST) {
			{
				setSplit(true);
				setMargins(1, 1, 1, 1);
			}
		});
		mainPanel.add(tabPanel, new BorderLayoutData(RegionPosition.CENTER) {
			{
				setMargins(1, 1, 1, 1);
			}
		});
		// A non-empty history token at load leads to onHistoryChanged once the main panel renders.
		final String initToken = History.getToken();
		if (initToken.length() != 0) {
			mainPanel.addListener(new PanelListenerAdapter() {
				public void onRender(Component component) {
					onHistoryChanged(initToken);
				}
			});

		}
		Panel borderPanel = new Panel();
		borderPanel.setLayout(new BorderLayout());
		Panel northPanel = new Panel();
		drawNorthPanel(northPanel);
		Panel panel = new Panel();
		panel.setLayout(new VerticalLayout());
		// The centre panel gets the window height minus the north panel's height, which
		// drawNorthPanel may set.
		int height = northPanel.getHeight();
		panel.setSize(Window.getClientWidth(), Window.getClientHeight() - height);
		panel.add(mainPanel);
		borderPanel.add(northPanel, new BorderLayoutData(RegionPosition.NORTH));
		borderPanel.add(panel, new BorderLayoutData(RegionPosition.CENTER));
		// Placeholder tab with id "list", titled by getTopDisplayCor. It is added while the
		// viewport is built and removed at the end of init; the close-others action also skips
		// this id.
		final TreeNodePanel list = new TreeNodePanel(getTopDisplayCor(), null);
		list.setId("list");
		if (!list.isRendered()) {
			list.setClosable(true);
			list.setLayout(new FitLayout());
		}
		tabPanel.add(list);
		new Viewport(borderPanel);
		export = new Frame() ;
		export.setVisible(false);
		RootPanel.get().add(export);
		asyncFetchClientDisplayInfo();
		afterInitializingUI();
		ApplicationWindow.scheduleClearLabel();
		History.addHistoryListener(this);
		tabPanel.remove("list");
	}

	/**
	 * Hook for subclasses; the default leaves the north region empty.
	 */
	protected void drawNorthPanel(Panel northPanel) {
	}

	protected void drawSouthPanel(Panel southPanel) {
	}

	/**
	 * The menu is built on first use and reused. Item 1 (close others) is enabled only when more
	 * than one tab is open.
	 */
	private void showMenu(Panel tab, EventObject e) {
		if (menu == null) {
			menu = new Menu();
			Item close = new Item(LocaleUtils.getText("menu.close-tab-item"));
			close.addListener(new BaseItemListenerAdapter() {
				public void onClick(final BaseItem item, EventObject e) {
					// Acts on the active tab, not on the tab passed to showMenu.
					tabPanel.remove(tabPanel.getActiveTab().getId());
				}
			});
			menu.addItem(close);
			Item closeOthers = new Item(LocaleUtils.getText("menu.close-others-item"));
			closeOthers.addListener(new BaseItemListenerAdapter() {
				public void onClick(final BaseItem item, EventObject e) {
					// Iterates over the array fetched before the loop, so removing tabs does not
					// shift the indexes being walked.
					Component[] items = tabPanel.getItems();
					Component component;
					for (int i = 0; i < items.length; i++) {
						component = items[i];
						if (!component.getId().equals(tabPanel.getActiveTab().getId()) && !"list".equals(component.getId()))
							tabPanel.remove(component.getId());
					}
				}
			});
			menu.addItem(closeOthers);
			Item closeAll = new Item(LocaleUtils.getText("menu.close-all"));
			closeAll.addListener(new BaseItemListenerAdapter() {
				public void onClick(final BaseItem item, EventObject e) {
					tabPanelClear();
				}
			});
			menu.addItem(closeAll);
		}
		if (tabPanel.getItems().length > 1){
			menu.getItems()[1].enable();
		}else{
			menu.getItems()[1].disable();
		}
		menu.showAt(e.getXY());
	}

	/**
	 * Clears the map, then removes each tab by id. The before-remove listener also removes each
	 * id, which has no effect once the map is empty.
	 */
	public static void tabPanelClear() {
		pages.clear();
		Component[] items = tabPanel.getItems();
		Component component;
		for (int i = 0; i < items.length; i++) {
			component = items[i];
			tabPanel.remove(component.getId());
		}
	}

	public void appendBottomCompanyName(Element td) {
		DOM.setInnerHTML(td, "Acme Sample Solutions Inc.");
	}

	/**
	 * With no welcome page, opens defaultOpenPageId if it is set. With a welcome page whose
	 * isenergyPage is true, opens its key; otherwise opens WELCOME_PAGE_ID. The chosen id is
	 * stored back in defaultOpenPageId.
	 */
	private void doOpenDefaultPage() {
		if (welcomePage == null) {
			if (defaultOpenPageId != null)
				doOpenDefaultPageImpl(defaultOpenPageId);
		} else {
			if (welcomePage.isenergyPage()) {
				defaultOpenPageId = welcomePage.getKey();
				doOpenDefaultPageImpl(welcomePage.getKey());
			} else {
				defaultOpenPageId = WELCOME_PAGE_ID;
				doOpenDefaultPageImpl(WELCOME_PAGE_ID);
			}
		}
	}

	private void doOpenDefaultPageImpl(String pageId) {
		changePage(pageId);
	}

	/**
	 * Toolbar items are added in call order: date, user name with messageLabel, other info, then
	 * logout. The default page opens only after this response arrives.
	 */
	public void asyncFetchClientDisplayInfo() {
		AsyncCallBackAdapter userIdFetch = new AsyncCallBackAdapter() {

			protected void exec() {
				AjaxServiceUtil.initialAsyncService("").executeCustom("commonHolderAction", "getClientDisplayInfo", new HashMap(), this);
			}

			public void onSuccess() {
				Map info = (Map) result;
				String username = (String) info.get("clientUserInfo");
				String currentDate = (String) info.get("currentDate");
				String other = (String) info.get("clientOtherInfo");
				setCurrentDate(currentDate);

				setUserNameInfo(username);

				setOtherInfo(other);

				addLogout();

				// A welcome page from the server wins. Without one, welcomePage is dropped unless
				// the global IS_DEFAULT_PAGE parameter exists and parses as true, in which case
				// the field's initial page stays. Example: "false" gives null, so only
				// defaultOpenPageId opens.
				WelcomePage wp = (WelcomePage) info.get("welcomepage");
				if (wp != null)
					welcomePage = wp;
				else 
					if (context.getGlobalParams().get("IS_DEFAULT_PAGE") == null
							|| !Boolean.valueOf(context.getGlobalParams().get("IS_DEFAULT_PAGE").toString()))
						welcomePage = null;

				doOpenDefaultPage();
			}

			// Stores the raw result before handing over to the no-argument onSuccess, which reads
			// this.result.
			public void onSuccess(Object result) {
				this.result = result;
				onSuccess();
			}
		};
		userIdFetch.exec("");
	}

	/**
	 * The user name is placed into the item's HTML. The shared messageLabel is appended after it,
	 * so the label appears only once this runs.
	 */
	protected void setUserNameInfo(final String clientUserName) {
		toolbar.addSeparator();
		ToolbarTextItem ttt = new ToolbarTextItem("<font color='black' style='font-weight:bold'>" + clientUserName + "</font>");
		ttt.setWidth("120px");
		toolbar.addItem(ttt);
		toolbar.addSeparator();
		toolbar.addItem(messageLabel);
	}

	protected void setCurrentDate(final String currentDate) {
		toolbar.addSeparator();
		toolbar.addItem(new ToolbarTextItem(currentDate));
	}

	/**
	 * Hook for subclasses; the default ignores the text.
	 */
	protected void setOtherInfo(final String otherMessage) {
	}

	/**
	 * Text goes into the label as HTML inside a bold font tag; messageLabel is created in init, so
	 * an error before init (the first call failing) shows on the bare page.
	 */
	public static void setMessgeLabel(String text) {
		if (messageLabel == null) {
			RootPanel.get().add(new HTML("<font color='red' style='font-weight:bold'>"+text+"</font>"));
			return;
		}
		getCurrentMessageLabel().setText("<font color='red' style='font-weight:bold'>"+text+"</font>");
	}

	/**
	 * Blue variant of setMessgeLabel without its fallback, so it relies on init having created
	 * messageLabel.
	 */
	public static void setNormalMessageLabel(String text) {
		getCurrentMessageLabel().setText("<font color='blue' style='font-weight:bold'>"+text+"</font>");
	}

	public static ToolbarTextItem getCurrentMessageLabel() {
		return messageLabel;
	}

	public static void scheduleClearLabel() {
	}

	public void onKeyDown(Widget sender, char keyCode, int modifiers) {
	}

	public void onKeyPress(Widget sender, char keyCode, int modifiers) {
	}

	public void onKeyUp(Widget sender, char keyCode, int modifiers) {
	}

	/**
	 * Tab that remembers the menu tree node it was opened from. The node is null for tabs opened
	 * by id and for the placeholder tab.
	 */
	private static class TreeNodePanel extends Panel {

		private TreeNode node;

		public TreeNodePanel(final String title, final TreeNode node) {
			super(title);
			this.node = node;
		}

		/**
		 * @return the node
		 */
		public TreeNode getNode() {
			return node;
		}

		/**
		 * @param node
		 *            the node to set
		 */
		public void setNode(TreeNode node) {
			this.node = node;
		}
	}
}
