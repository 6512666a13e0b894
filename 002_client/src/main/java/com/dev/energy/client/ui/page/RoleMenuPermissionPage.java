/*
 * Builds a popup for editing one role's permissions as a tree of checkboxes and sends the checked
 * entries back to the server. On draw, three calls run in a fixed chain: the role's current
 * permissions, then every page config, then the menu, each stored in static fields before the next
 * call starts. Only when the chain ends is the GUI built, because building the tree reads those
 * static maps. Menu groups become text nodes, leaf menu entries become page checkboxes, and each
 * page's buttons and popup pages nest below as linked checkboxes whose clicks cascade. The invoke
 * button walks the tree, collects the user object of every checked item, and posts them with the
 * role id.
 */
package com.dev.energy.client.ui.page;

import com.dev.energy.client.config.page.ButtonUIConfig;
import com.dev.energy.client.config.page.ComplexUIConfig;
import com.dev.energy.client.config.page.EditPageConfig;
import com.dev.energy.client.config.page.IMainPageConfig;
import com.dev.energy.client.config.page.InputUIConfig;
import com.dev.energy.client.config.page.MaintainPageConfig;
import com.dev.energy.client.config.page.ModifyDetailPageConfig;
import com.dev.energy.client.config.page.PageConfig;
import com.dev.energy.client.config.page.UIConfig;
import com.dev.energy.client.config.page.button.FormPopupButtonUIConfig;
import com.dev.energy.client.config.page.button.SeparatorButtonUIConfig;
import com.dev.energy.client.config.page.button.TablePopupButtonUIConfig;
import com.dev.energy.client.model.menu.Menu;
import com.dev.energy.client.model.menu.MenuItem;
import com.dev.energy.client.rpc.AjaxServiceUtil;
import com.dev.energy.client.rpc.AsyncCallBackAdapter;
import com.dev.energy.client.rpc.AsyncInvokeCallBack;
import com.dev.energy.client.template.BaseCustomPopupTemplate;
import com.dev.energy.client.ui.ClickListener;
import com.dev.energy.client.ui.UIFactory;
import com.dev.energy.client.ui.commonWidgets.BeautyButton;
import com.dev.energy.client.ui.table.ButtonBar;
import com.dev.energy.client.utils.LocaleUtils;
import com.dev.energy.client.utils.StringUtils;
import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.IsSerializable;
import com.google.gwt.user.client.ui.ChangeListener;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.ScrollPanel;
import com.google.gwt.user.client.ui.SourcesTabEvents;
import com.google.gwt.user.client.ui.TabListener;
import com.google.gwt.user.client.ui.TabPanel;
import com.google.gwt.user.client.ui.TextArea;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Tree;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.user.client.ui.TreeItem;
import com.google.gwt.user.client.ui.TreeListener;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Popup page whose instance fields hold one role's editing session, while the fetched menu, page
 * configs and permission maps are static and so shared by every instance.
 */
public class RoleMenuPermissionPage extends BaseCustomPopupTemplate implements IsSerializable {

	transient Tree menuTree;
	/**
	 * Set by asyncGetTopMenus; its top-level items seed the menu tree.
	 */
	static transient Menu menu;
	/**
	 * Page configs keyed by page id, set by asyncGetAllPageConfigs and read by getPageConfig and
	 * sortPageConfig.
	 */
	static transient Map  allPageConfigs;
	/**
	 * Whole permission result for the role; pagePermissions is taken from its "page" entry.
	 */
	static transient Map  rolePermissions;
	/**
	 * Keyed by element key such as a page id or "pageId.buttonId"; any non-null value makes the
	 * matching checkbox start checked.
	 */
	static transient Map  pagePermissions;
	/**
	 * Keyed by element key; a value is appended after "|" in the user objects built by
	 * makeSimplePageElementUserObject.
	 */
	static transient Map  dataPermissions;
	transient ExpressionArea expressionArea;
	transient Long                    roleId;
	/**
	 * Checked user objects, each mapped to an empty string; nested under the "page" key of
	 * invokedPermissions when sending.
	 */
	transient Map                     menuInvokedPermissions;
	transient Map                     invokedPermissions;
	/**
	 * Cache of directory nodes keyed by their backslash-joined path, so pages in the same
	 * directory share one node.
	 */
	transient Map						dirTreeItems;

	public void init() {

	}

	/**
	 * Resets the per-session maps, reads the role id from the "id" parameter, and defers all
	 * widget building to the end of the async fetch chain.
	 */
	public void draw(final VerticalPanel content) {
		invokedPermissions = new HashMap();
		menuInvokedPermissions = new HashMap();
		roleId = (Long) params.get("id");
		content.setWidth("700px");
		content.setHeight("500px");
		content.setBorderWidth(2);
		asyncFetchingDataChain(new AsyncInvokeCallBack() {

			public void onComplete(Object result) {
				initGUI(content);
			}
		});

	}

	public void initGUI(VerticalPanel content) {
		content.add(getNorthPanel());
		content.add(getButtonBar());
	}

	public void initData() {

	}

	/**
	 * Left side holds the scrolling tab with the menu tree, right side the expression area, which
	 * starts hidden.
	 */
	private Widget getNorthPanel() {
		HorizontalPanel content = new HorizontalPanel();
		TabPanel tabPanel = new TabPanel();
		ScrollPanel scroll = new ScrollPanel();
		scroll.setAlwaysShowScrollBars(true);
		scroll.setWidth("250px");
		scroll.setHeight("450px");
		tabPanel.setHeight("450px");
		tabPanel.setWidth("250px");
		// getMenuContent assigns menuTree, so it must run before the listener and visibility calls
		// on menuTree below.
		tabPanel.add(getMenuContent(), LocaleUtils.getText("menu.permission"));
		tabPanel.selectTab(0);
		scroll.setWidget(tabPanel);
		content.setSpacing(5);
		content.add(scroll);

		expressionArea = new ExpressionArea();
		expressionArea.setWidth("430px");
		expressionArea.setHeight("460px");
		content.add(expressionArea);

		menuTree.ensureSelectedItemVisible();

		menuTree.addTreeListener(new TreeListener() {

			/**
			 * 您也必须监听并处理状态改变的个体。
			 * 
			 * @param item 状态改变的个体
			 */
			public void onTreeItemStateChanged(TreeItem item) {
				// Any expand or collapse hides the expression area, then closeUpTreeItem collapses
				// the other open branches.
				expressionArea.setVisible(false);
				closeUpTreeItem(item);
			}

			/**
			 * 一个方法要实现TreeListener的方法。 你必须监听并处理个体的选择。 Tree的其他部分，选择被忽略。
			 * 
			 * @param item 被选定的个体。
			 */
			public void onTreeItemSelected(TreeItem item) {

				expressionArea.setVisible(false);
			}
		});
		tabPanel.addTabListener(new TabListener() {

			public boolean onBeforeTabSelected(SourcesTabEvents sender,
					int tabIndex) {

				return true;
			}

			/**
			 * 
			 * @param sender 触发事件的组件
			 * @param tabIndex 新标签的索引
			 */
			public void onTabSelected(SourcesTabEvents sender, int tabIndex) {
				// Hides the expression area when switching to tab 0 or 1.
				if (tabIndex <= 1) {
					expressionArea.setVisible(false);
				}

			}
		});
		return content;
	}

	/**
	 * Bar with a single button that triggers invokePermissions.
	 */
	private Widget getButtonBar() {
		ButtonBar bar = new ButtonBar();
		BeautyButton invoke = UIFactory.getBeautyButton(LocaleUtils.getText("invoke.permission"));
		invoke.addClickListener(new ClickListener() {

			public void onClick(Object obj) {
				invokePermissions();
			}

			public void onBrowserEvent(Event event) {
			}

		});

		bar.addButton(invoke);
		return bar;
	}

	// 关闭其它被展开的项目
	static TreeItem root = null;

	/**
	 * Keeps one branch open at each level. Expanding a top-level item collapses the previously
	 * remembered top item and remembers the new one; expanding a nested item collapses all of its
	 * siblings. Example: with top items A and B, expanding A then B collapses A and sets root to
	 * B. A collapse event (state false) changes nothing.
	 */
	private void closeUpTreeItem(TreeItem item) {
		if (item.getState() && item.getParentItem() == null) {
			if (root != null && root != item) {
				root.setState(false);
			}
			root = item;
		} else if (item.getState() && item.getParentItem() != null) {
			TreeItem parent = item.getParentItem();
			for (int i = 0; i < parent.getChildCount(); i++) {
				final TreeItem child = parent.getChild(i);
				if (child != item) {
					child.setState(false);
				}
			}
		}
	}

	/**
	 * Gathers the user object of every checked item in the whole tree and sends them with the role
	 * id. The maps are cleared before each gathering and again on success, so every click sends
	 * only the current selection.
	 */
	protected void invokePermissions() {
		invokedPermissions.clear();
		menuInvokedPermissions.clear();
		for (int i = 0; i < menuTree.getItemCount(); i++) {
			recursingVisitMenuTree(menuTree.getItem(i));
		}
		// Payload shape: {"role.id": roleId, "page": {userObject: "", ...}}.
		invokedPermissions.put("role.id", roleId);
		invokedPermissions.put("page", menuInvokedPermissions);
		AsyncCallBackAdapter adapter = new AsyncCallBackAdapter() {
			protected void exec() {
				AjaxServiceUtil.initialAsyncService("").executeCustom(
						"rolePermissionAction", "invokePermission",
						invokedPermissions, this);
			}

			// On success the popup closes and both maps are emptied.
			public void onSuccess() {
				hide();
				invokedPermissions.clear();
				menuInvokedPermissions.clear();
			}
		};
		adapter.exec("");
	}

	/**
	 * Depth-first walk. Only items whose widget is a CheckBox are recorded, so text-only group and
	 * directory nodes are passed through while their children are still visited, even when a
	 * parent box is unchecked.
	 */
	private void recursingVisitMenuTree(TreeItem treeItem) {
		Widget widget = treeItem.getWidget();
		if (widget instanceof CheckBox) {
			if (((CheckBox) widget).isChecked()) {
				menuInvokedPermissions.put(treeItem.getUserObject(), "");
			}
		}
		int childrenCount = treeItem.getChildCount();
		for (int i = 0; i < childrenCount; i++) {
			recursingVisitMenuTree(treeItem.getChild(i));
		}
	}

	/**
	 * 获得树的主要显示区域
	 */
	private Widget getMenuContent() {
		menuTree = new Tree();
		List topMenus = menu.getMenuItems();
		Iterator it = topMenus.iterator();
		while (it.hasNext()) {
			MenuItem item = (MenuItem) it.next();
			TreeItem treeItem = recursiveMakeMenuTreeItem(item);
			if (treeItem == null) {
				continue;
			}
			menuTree.addItem(treeItem);
		}
		return new ScrollPanel(menuTree);
	}

	/**
	 * Returns null after alerting when the id is unknown; callers check for null before using the
	 * config.
	 */
	private PageConfig getPageConfig(String pageId) {
		PageConfig config = (PageConfig) allPageConfigs.get(pageId);
		if (config == null) {
			Window.alert("Error config:[" + pageId + "] not exist");
		}
		return config;

	}

	/**
	 * Copies all configs into an array and orders them ascending by directory simple name with a
	 * pairwise exchange sort. Example: names b, a, c → at i=0, "a" < "b" swaps them, giving a, b,
	 * c.
	 */
	private PageConfig[] sortPageConfig() {
		PageConfig[] configs = new PageConfig[allPageConfigs.size()];
		int index = 0;
		for (Iterator it = allPageConfigs.values().iterator(); it.hasNext();) {
			configs[index++] = (PageConfig) it.next();
		}
		for (int i = 0; i < configs.length; i++) {
			for (int j = i + 1; j < configs.length; j++) {
				if (configs[j].getDirSimpleName().compareTo(
						configs[i].getDirSimpleName()) < 0) {
					PageConfig temp = configs[i];
					configs[i] = configs[j];
					configs[j] = temp;
				}
			}
		}
		return configs;
	}

	private DirTreeItem makeTopTreeItem(PageConfig config) {
		String[] dirNames = config.getDirNames();
		if (dirNames == null) {
			System.out.println();
		}
		String dirId = dirNames[0];
		DirTreeItem topTreeItem = makeDirTreeItemIfNecessary(dirId,dirId);

		DirTreeItem parentItem = topTreeItem;
		for (int i = 1; i < dirNames.length; i++) {
			if (i < dirNames.length) {
				dirId = dirId + "\\";
			}
			dirId = dirId + dirNames[i];
			DirTreeItem dirTreeItem = makeDirTreeItemIfNecessary(dirId,dirNames[i]);
			parentItem.addItem(dirTreeItem);
			parentItem = dirTreeItem;
		}
		TreeItem item = makeSimplePageItem(config);
		if (item != null) {
			parentItem.addItem(item);
		}
		return topTreeItem;
	}

	/**
	 * Returns the cached node for the path, creating and caching one with the given label on first
	 * use.
	 */
	private DirTreeItem makeDirTreeItemIfNecessary(String dirId, String text) {
		DirTreeItem treeItem = (DirTreeItem) dirTreeItems.get(dirId);
		if (treeItem == null) {
			treeItem = new DirTreeItem(dirId,text);
			dirTreeItems.put(dirId, treeItem);
		}
		return treeItem;
	}

	/**
	 * Builds a data-filter node for a page according to its config type; child user objects have
	 * the form "key|expression". A ModifyDetailPageConfig replaces the result with its modify page
	 * node, or with null when that page has no complex UI and there is no maintain page. The type
	 * checks are independent, so a later matching branch overrides the earlier result.
	 */
	private TreeItem makeSimplePageItem(PageConfig pageConfig) {
		TreeItem simplePage = new TreeItem(SafeHtmlUtils.fromTrustedString(LocaleUtils.getText(pageConfig.getTitle())));
		if (pageConfig instanceof MaintainPageConfig) {
			MaintainPageConfig maintainConfig = (MaintainPageConfig) pageConfig;
			TreeItem datasource = new TreeItem(SafeHtmlUtils.fromTrustedString(LocaleUtils.getText(pageConfig.getTitle()) + LocaleUtils.getText("page.filter.hql")));
			datasource.setUserObject(makeSimplePageElementUserObject(pageConfig.getId()));
			makeComplexUIConfigItem(maintainConfig, datasource);
			simplePage.addItem(datasource);
		}
		if (pageConfig instanceof ModifyDetailPageConfig) {
			ModifyDetailPageConfig modifyDetailConfig = (ModifyDetailPageConfig) pageConfig;
			PageConfig modifyConfig = modifyDetailConfig.getModifyPageConfig();
			TreeItem dataSource = new TreeItem(SafeHtmlUtils.fromTrustedString(LocaleUtils.getText(modifyConfig.getTitle())));
			dataSource.setUserObject(makeSimplePageElementUserObject(modifyConfig.getId()));
			if (makeComplexUIConfigItem(modifyConfig, dataSource)) {
				simplePage = dataSource;
			} else {
				simplePage = null;
			}
			MaintainPageConfig maintainConfig = modifyDetailConfig
					.getMaintainPageConfig();
			if (maintainConfig != null) {
				TreeItem maintainPageTree = new TreeItem(SafeHtmlUtils.fromTrustedString(LocaleUtils.getText("modifyDetailPage.maintainPage.name")));
				maintainPageTree.setUserObject(makeSimplePageElementUserObject(maintainConfig
						.getId()));
				dataSource.addItem(maintainPageTree);
				simplePage = dataSource;
			}
		}
		if (pageConfig instanceof EditPageConfig) {
			EditPageConfig editConfig = (EditPageConfig) pageConfig;
			TreeItem item = new TreeItem(SafeHtmlUtils.fromTrustedString(LocaleUtils.getText(editConfig.getTitle())));
			item.setUserObject(makeSimplePageElementUserObject(editConfig.getId()));
			if (makeComplexUIConfigItem(editConfig, item)) {
				simplePage = item;
			} else {
				simplePage = null;
			}

		}
		return simplePage;
	}

	/**
	 * Adds one child per ComplexUIConfig, with user object "pageId.uiId|expression", and reports
	 * whether at least one was added.
	 */
	private boolean makeComplexUIConfigItem(PageConfig pageConfig,
			TreeItem pageItem) {
		boolean haveUI = false;
		for (Iterator it = pageConfig.getUiConfigs().iterator(); it.hasNext();) {
			UIConfig config = (UIConfig) it.next();
			if (config instanceof ComplexUIConfig) {
				TreeItem listOrRemote = new TreeItem(SafeHtmlUtils.fromTrustedString(LocaleUtils.getText(((ComplexUIConfig) config)
						.getTitle())));
				listOrRemote
						.setUserObject(makeSimplePageElementUserObject(pageConfig
								.getId()
								+ "."
								+ config.getId()));
				pageItem.addItem(listOrRemote);
				haveUI = true;
			}
		}
		return haveUI;
	}

	/**
	 * Items with children become plain-text nodes built recursively; leaf items become page
	 * checkbox nodes.
	 */
	private TreeItem recursiveMakeMenuTreeItem(MenuItem item) {
		if (item.hasChildren()) {
			TreeItem treeItem = new TreeItem(SafeHtmlUtils.fromTrustedString(LocaleUtils.getText(item.getName())));
			for (Iterator it = item.getMenuItems().iterator(); it.hasNext();) {
				MenuItem child = (MenuItem) it.next();
				TreeItem treeItemTemp = recursiveMakeMenuTreeItem(child);
				if (treeItemTemp == null) {
					continue;
				}
				treeItem.addItem(treeItemTemp);
			}
			return treeItem;
		} else {
			return makeMenuPageItem(item);
		}
	}

	/**
	 * The page id alone is the user object, so that is what gets sent when this box is checked.
	 * Without a config only the page checkbox remains.
	 */
	private TreeItem makeMenuPageItem(MenuItem page) {
		PageCheckBox pageCheckBox = makePageCheckBox(page.getPageId(), page
				.getName());
		TreeItem pageItem = new TreeItem(pageCheckBox);
		pageItem.setUserObject(page.getPageId());
		PageConfig config = getPageConfig(page.getPageId());
		if (config != null) {
			makeMenuPageItemByConfig(config, pageItem, pageCheckBox);
		}

		return pageItem;
	}

	/**
	 * Adds a checkbox node per button, keyed "pageId.buttonId" and linked as a child of the page
	 * checkbox. Main pages contribute only their permission buttons, other pages all UI configs. A
	 * table or form popup button that names an existing page gets that page's checkbox under the
	 * button and is expanded recursively, so popup buttons nest further down.
	 */
	private void makeMenuPageItemByConfig(PageConfig config, TreeItem pageItem,
			PageCheckBox pageCheckBox) {
		List uiConfigs = null;
		if (config instanceof IMainPageConfig) {
			IMainPageConfig pageConfig = (IMainPageConfig) config;
			if (pageConfig == null) {
				return;
			}
			uiConfigs = pageConfig.getPermissionButtons();
		} else {
			uiConfigs = config.getUiConfigs();
		}
		for (Iterator it = uiConfigs.iterator(); it.hasNext();) {
			UIConfig uiConfig = (UIConfig) it.next();
			// a separator has no button key: it is no permission
			if (uiConfig instanceof ButtonUIConfig && !(uiConfig instanceof SeparatorButtonUIConfig)) {
				ButtonUIConfig buttonUIConfig = (ButtonUIConfig) uiConfig;
				PageCheckBox parentCheckBox = makeCheckbox(config.getId() + "."
						+ buttonUIConfig.getButtonKey().getId(), buttonUIConfig
						.getButtonKey().getTitle(), pageCheckBox);
				TreeItem treeItem = new TreeItem(parentCheckBox);
				treeItem.setUserObject(config.getId() + "." + buttonUIConfig.getButtonKey()
						.getId());
				if (buttonUIConfig instanceof TablePopupButtonUIConfig
						|| buttonUIConfig instanceof FormPopupButtonUIConfig) {
					String popupPageId = buttonUIConfig.getButtonKey()
							.getPageId();
					if (popupPageId != null) {
						PageConfig popupConfig = getPageConfig(popupPageId);
						// getPageConfig already alerted about a missing config
						if (popupConfig != null) {
							PageCheckBox popupPageCheckBox = makeCheckbox(
									popupConfig.getId(), popupConfig.getTitle(),
									parentCheckBox);
							TreeItem popupPageItem = new TreeItem(
									popupPageCheckBox);
							popupPageItem.setUserObject(popupConfig.getId());
							treeItem.addItem(popupPageItem);
							makeMenuPageItemByConfig(popupConfig, popupPageItem,
									popupPageCheckBox);
						}
					}
				}
				pageItem.addItem(treeItem);
			}
		}
	}

	/**
	 * Example: key "p1" with stored expression "x>1" gives "p1|x>1"; with no expression it gives
	 * "p1|".
	 */
	private String makeSimplePageElementUserObject(String elementKey) {
		String express = (String) dataPermissions.get(elementKey);
		if (express == null) {
			return elementKey + "|";
		}
		return elementKey + "|" + express;
	}

	/**
	 * Pre-checks the box when the role already has this element.
	 */
	private PageCheckBox makePageCheckBox(String elementKey, String title) {
		PageCheckBox checkBox = new PageCheckBox(LocaleUtils.getText(title));
		if (pagePermissions.get(elementKey) != null) {
			checkBox.setChecked(true);
		}
		return checkBox;
	}

	/**
	 * Registers the new box as a child of the given box, so clicking that box cascades to it.
	 */
	private PageCheckBox makeCheckbox(String elementKey, String title,
			PageCheckBox pageCheckBox) {
		PageCheckBox checkBox = new PageCheckBox(LocaleUtils.getText(title));
		pageCheckBox.addChild(checkBox);
		if (pagePermissions.get(elementKey) != null) {
			checkBox.setChecked(true);
		}
		return checkBox;
	}

	/**
	 * Checkbox linked to a parent box and a list of child boxes. Checking a box checks all of its
	 * descendants and all of its ancestors; unchecking clears only the descendants, and the
	 * ancestors keep their state. Example: unchecking a button box leaves its page box checked.
	 */
	class PageCheckBox extends CheckBox implements com.google.gwt.user.client.ui.ClickListener {
		List buttons = new ArrayList();
		PageCheckBox parentCheckBox;

		PageCheckBox() {
			addClickListener(this);
		}

		/**
		 * The argument must be a PageCheckBox, because it is cast to set its parent link.
		 */
		public void addChild(CheckBox checkBox) {
			buttons.add(checkBox);
			((PageCheckBox) checkBox).setParentCheckBox(this);
		}

		public PageCheckBox(String text) {
			super(text);
			addClickListener(this);
		}

		/**
		 * The sender is this box, so its own state is reapplied and then pushed to the linked
		 * boxes.
		 */
		public void onClick(Widget sender) {
			CheckBox source = (CheckBox) sender;
			this.setChecked(source.isChecked());
			this.setChildChecked(buttons, source.isChecked());
		}

		public PageCheckBox getParentCheckBox() {
			return parentCheckBox;
		}

		public void setParentCheckBox(PageCheckBox parentCheckBox) {
			this.parentCheckBox = parentCheckBox;
		}

		public List getButtons() {
			return buttons;
		}

		public boolean isChildEmpty() {
			return buttons.isEmpty();
		}

		/**
		 * Walks up the parent links and checks each one; it stops at the root or when unchecking.
		 */
		private void setParentCheckBox(PageCheckBox checkBox, boolean isCheck) {
			if (checkBox == null || !isCheck) {
				return;
			}
			checkBox.setChecked(isCheck);
			setParentCheckBox(checkBox.getParentCheckBox(), isCheck);
		}

		/**
		 * Propagates upward first, then sets every descendant to the same state, recursing into
		 * boxes that have children.
		 */
		private void setChildChecked(List child, boolean isCheck) {
			setParentCheckBox(this.parentCheckBox, isCheck);
			for (Iterator it = child.iterator(); it.hasNext();) {
				PageCheckBox checkBox = (PageCheckBox) it.next();
				checkBox.setChecked(isCheck);
				if (!checkBox.isChildEmpty()) {
					setChildChecked(checkBox.getButtons(), isCheck);
				}
			}
		}

	}

	/**
	 * Last step of the chain: stores the menu and signals completion with a null result.
	 */
	private void asyncGetTopMenus(final AsyncInvokeCallBack callBack) {
		AsyncCallBackAdapter adapter = new AsyncCallBackAdapter() {
			protected void exec() {
				AjaxServiceUtil.initialAsyncService("").getAllMenu(this);
			}

			public void onSuccess() {
				menu = (Menu) result;
				callBack.onComplete(null);
			}
		};
		adapter.exec("");
	}

	/**
	 * Second step: stores the page configs, then fetches the menu.
	 */
	private void asyncGetAllPageConfigs(final AsyncInvokeCallBack callBack) {
		AsyncCallBackAdapter adapter = new AsyncCallBackAdapter() {
			protected void exec() {
				AjaxServiceUtil.initialAsyncService("").initAllPageConfig(this);
			}

			public void onSuccess() {
				allPageConfigs = (Map) result;
				asyncGetTopMenus(callBack);
			}
		};
		adapter.exec("");
	}

	private void asyncGetRolePermissions(final AsyncInvokeCallBack callback) {
		AsyncCallBackAdapter adapter = new AsyncCallBackAdapter() {

			protected void exec() {
				AjaxServiceUtil.initialAsyncService("").getRolePermissions(
						roleId, this);
			}

			public void onSuccess() {
				rolePermissions = (Map) result;
				// The "page" entry mirrors the "page" key that invokePermissions sends.
				pagePermissions = (Map) rolePermissions.get("page");
				asyncGetAllPageConfigs(callback);
			}
		};
		adapter.exec("");
	}

	/**
	 * Order of the chain: role permissions, then page configs, then menu, then the callback.
	 */
	private void asyncFetchingDataChain(final AsyncInvokeCallBack callBack) {
		asyncGetRolePermissions(callBack);
	}

	/**
	 * Directory node that keeps its full path id apart from its displayed text.
	 */
	class DirTreeItem extends TreeItem {
		String dirId;
		DirTreeItem(String dirId,String text) {
			super(SafeHtmlUtils.fromTrustedString(text));
			this.dirId = dirId;
		}
	}

	/**
	 * Panel showing the original HQL of a selected element above an editable filter expression.
	 * The expression text is stored back into the previously selected item's user object whenever
	 * the selection moves.
	 */
	public class ExpressionArea extends Composite implements TreeListener,TabListener {
		VerticalPanel content = new VerticalPanel();
		Label label = new Label(LocaleUtils.getText("HQL.condition"));
		TextArea textArea = new TextArea();
		Label origenHqlLabel = new Label(LocaleUtils.getText("origen.hql"));
		TextArea origenHqlArea = new TextArea();
		final String HQLFILTER = "hqlFilter";
		TreeItem lastTreeItem;
		FilterList filter;
		
		ExpressionArea(){
			content.add(origenHqlLabel);
			content.add(origenHqlArea);
			content.add(label);
			content.add(textArea);
			origenHqlArea.setWidth("430px");
			origenHqlArea.setHeight("200px");
			origenHqlArea.setFocus(false);
			origenHqlArea.setEnabled(true);
			textArea.setWidth("430px");
			textArea.setHeight("200px");
			initWidget(content);
			setVisible(false);
		}
		
		public String getText(){
			return textArea.getText();
		}
		
		/**
		 * Saves the edits for the old item first. Items without a user object hide the panel;
		 * items with children show their expression but then hide the panel; only leaves fill in
		 * the original HQL.
		 */
		public void onTreeItemSelected(TreeItem item) {
			populateOldTreeItem();
			String currentUserObject = (String) item.getUserObject();
			System.out.println(currentUserObject);
			if(currentUserObject == null){
				this.setVisible(false);
				return;
			}
			this.setVisible(true);
			lastTreeItem = item;
			textArea.setText(StringUtils.substringAfterLast(currentUserObject,"|"));
			if (item.getChildCount() == 0) {
				populateOrigenTextArea(currentUserObject);
			}else{
				this.setVisible(false);
			}
		}
		
		/**
		 * Splits a user object of the form "pageId.inputId|expr". Example: "p1.u2|a=1" gives
		 * element "p1.u2", page "p1" and input "u2". Without a dot after the first character, the
		 * input id is null.
		 */
		private void populateOrigenTextArea(String elementId){
			elementId = StringUtils.substringBefore(elementId,"|");
			String pageId = StringUtils.substringBefore(elementId,".");
			String inputId = elementId.substring(elementId.indexOf('.')+1);
			if(elementId.indexOf('.')<=0){
				inputId = null;
			}
			PageConfig config = getPageConfig(pageId);
			if(config instanceof MaintainPageConfig){
				origenHqlArea.setText(((MaintainPageConfig)config).getTableConfig().getHql());
				return;
			}
			// With an input id, the modify page input's HQL is shown; without one, the maintain
			// page's table HQL. This branch has no return at its end and falls through to the next
			// type check.
			if(config instanceof ModifyDetailPageConfig){
				ModifyDetailPageConfig modifyConfig =(ModifyDetailPageConfig) config;
				if(inputId != null){
					InputUIConfig modifyInputUIConfig = modifyConfig.getModifyPageConfig().getUIConfig(inputId);
					if(modifyInputUIConfig != null){
						origenHqlArea.setText(modifyInputUIConfig.getHql());
					}
					return;
				}
				MaintainPageConfig mainConfig = modifyConfig.getMaintainPageConfig();
				if(mainConfig != null){
					origenHqlArea.setText(mainConfig.getTableConfig().getHql());
				}
			}
			if(config instanceof EditPageConfig){
				EditPageConfig editConfig = (EditPageConfig)config;
				InputUIConfig editInputUIConfig = editConfig.getUIConfig(inputId);
				if(editInputUIConfig != null){
					origenHqlArea.setText(editInputUIConfig.getHql());
				}
				return;
			}
			if(config == null){
				return ;
			}
		}
		
		/**
		 * Rewrites the previous item's user object as its key, "|", and the current text.
		 */
		private void populateOldTreeItem(){
			if(lastTreeItem != null){
				String userObject = StringUtils.substringBefore((String)lastTreeItem.getUserObject(),"|");
				lastTreeItem.setUserObject(userObject + "|" + textArea.getText());
			}
		}
	
		public void judgeTestAreaInputIsLegality(String filterText,String origenText){
		}

		public void onTreeItemStateChanged(TreeItem item) {
			this.setVisible(false);
			closeUpTreeItem(item);
		}
		
		/**
		 * Returning false vetoes any tab change where this is registered as a tab listener.
		 */
		public boolean onBeforeTabSelected(SourcesTabEvents sender,
				int tabIndex) {
			return false;
		}
		public void onTabSelected(SourcesTabEvents sender, int tabIndex) {
			setVisible(false);		
		}
	}

	/**
	 * Editor for filter rows, where each row has property, operator and and/or selectors. The
	 * properties come from the select clause of the given HQL.
	 */
	class FilterList extends Composite implements ChangeListener{
		VerticalPanel content = new VerticalPanel();
		ListBox propertyList;
		ListBox operationList;
		ListBox andOr;
		List<Widget> widgetList = new ArrayList<Widget>();
		int currentIndex = -1;
		List texts = new ArrayList();
		public String hql;
		Label label = new Label("过滤条件设置");
		String[] properties;
		
		FilterList() {
			content.add(label);
			initWidget(content);
			setVisible(false);
		}
		/**
		 * Stores the HQL, extracts its property names and shows the first row.
		 */
		FilterList(String hql){
			if(hql == null){
				return ;
			}
			this.hql = hql;
			parseHQL();
			content.add(label);
			content.add(createNewPanel());
			initWidget(content);
			setVisible(true);
		}
		
		/**
		 * Each row is recorded in widgetList and advances currentIndex from its start of -1, so
		 * the first row gets index 0. The list box fields always refer to the newest row's boxes.
		 */
		public Widget createNewPanel() {
			HorizontalPanel panel = new HorizontalPanel();
			panel.add(initPropertyList());
			panel.add(initOperationList());
			panel.add(initAndOr());
			widgetList.add(panel);
			currentIndex++;
			return panel;
		}

		/**
		 * Takes the text between "select" and "from", trims it and splits it on commas; "select
		 * a.id, a.name from A a" splits "a.id, a.name".
		 */
		private void parseHQL() {
			String temp = StringUtils.substringAfter(hql, "select");
			String temp2 = StringUtils.substringBefore(temp, "from");
			temp2 = temp2.trim();
			properties = StringUtils.split(temp2, ",");
		}

		private Widget initPropertyList() {
			HorizontalPanel panel = new HorizontalPanel();
			propertyList = new ListBox();
			for(int i = 0 ; i < properties.length; i++){
				propertyList.addItem(properties[i]);
			}
			panel.add(propertyList);
			return panel;
		}

		/**
		 * Choosing "and" or "or" appends a new row; choosing the blank entry removes the content
		 * child at currentIndex.
		 */
		private Widget initAndOr() {
			HorizontalPanel panel = new HorizontalPanel();
			andOr = new ListBox();
			andOr.addItem("");
			andOr.addItem("and");
			andOr.addItem("or");
			panel.add(andOr);
			andOr.addChangeListener(new ChangeListener(){

				public void onChange(Widget sender) {
					String selectedStr = andOr.getItemText(andOr.getSelectedIndex());
					if(selectedStr.equals("or") || selectedStr.equals("and")){
						content.add(createNewPanel());
					}else{
						content.remove(currentIndex);
					}
				}
				
			});
			return panel;
		}

		/**
		 * On a change, the value inputs after the operator box are rebuilt: "between" adds two
		 * text boxes with a label between them, "in" and "not in" add a text area, and any other
		 * non-blank operator adds one text box.
		 */
		private Widget initOperationList() {
			final HorizontalPanel operationPanel = new HorizontalPanel();
			operationList = new ListBox();
			operationList.addItem("");
			operationList.addItem("=");
			operationList.addItem("!=");
			operationList.addItem(">");
			operationList.addItem("<");
			operationList.addItem(">=");
			operationList.addItem("<=");
			operationList.addItem("between");
			operationList.addItem("not in");
			operationList.addItem("in");
			operationPanel.add(operationList);
			operationList.addChangeListener(new ChangeListener(){

				public void onChange(Widget sender) {
					String selectedString = operationList.getValue(operationList.getSelectedIndex());
					operationPanel.remove(1);
					operationPanel.remove(2);
					operationPanel.remove(3);
					if(selectedString.equals("between")){
						TextBox start = new TextBox();
						TextBox end = new TextBox();
						operationPanel.add(start);
						operationPanel.add(new Label());
						operationPanel.add(end);
					}else if(selectedString.equals("in") || selectedString.equals("not in")){
						TextArea textArea = new TextArea();
						textArea.setWidth("100px");
						textArea.setHeight("100px");
						operationPanel.add(textArea);
					}else{
						if(!selectedString.equals("")){
							TextBox text = new TextBox();
							operationPanel.add(text);
						}
					}
				}
				
			});
			return operationPanel;
		}

		public void onChange(Widget sender) {
			
		}
		public String[] getProperties(){
			return properties;
		}
	}
	
	public void release(){}
	
	/**
	 * Message keys this page needs loaded for its labels.
	 */
	public List<String> getLocaleMessageKeys() {
		return Arrays.asList(new String[] {"roleMenuPermissionPage","menu.permission","invoke.permission"});
	}
}
