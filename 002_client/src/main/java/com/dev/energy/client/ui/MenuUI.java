/*
 * Builds the system's navigation menu from a menu model fetched over RPC. The constructor starts
 * the request, and the window is only initialised in the success callback. getTreePanel wraps
 * getAccordionNav, which gives one accordion panel per top-level item that has children, each
 * holding a tree with a hidden root. addSubNode fills a tree recursively, and clicking a leaf
 * opens its page through ApplicationWindow.changePage. A second path builds one filterable tree in
 * createWestTreePanel and drives it from the getFilterToolbar search field and expand/collapse
 * buttons. onSearchChange needs both treeFilter and searchField, so createWestTreePanel and
 * getFilterToolbar must run before any search.
 */
package com.dev.energy.client.ui;

import com.dev.energy.client.ApplicationWindow;
import com.dev.energy.client.context.ConfigContext;
import com.dev.energy.client.model.menu.Menu;
import com.dev.energy.client.model.menu.MenuItem;
import com.dev.energy.client.rpc.AjaxServiceUtil;
import com.dev.energy.client.rpc.AsyncCallBackAdapter;
import com.dev.energy.client.rpc.CommitServiceAsync;
import com.dev.energy.client.utils.LocaleUtils;
import com.dev.energy.client.utils.StringUtils;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Window;
import com.gwtext.client.core.EventCallback;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.core.Function;
import com.gwtext.client.data.Node;
import com.gwtext.client.data.NodeTraversalCallback;
import com.gwtext.client.util.DelayedTask;
import com.gwtext.client.util.Format;
import com.gwtext.client.widgets.Button;
import com.gwtext.client.widgets.Component;
import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.Toolbar;
import com.gwtext.client.widgets.ToolbarButton;
import com.gwtext.client.widgets.event.ButtonListenerAdapter;
import com.gwtext.client.widgets.form.TextField;
import com.gwtext.client.widgets.form.event.TextFieldListenerAdapter;
import com.gwtext.client.widgets.layout.AccordionLayout;
import com.gwtext.client.widgets.layout.FitLayout;
import com.gwtext.client.widgets.tree.TreeFilter;
import com.gwtext.client.widgets.tree.TreeNode;
import com.gwtext.client.widgets.tree.TreePanel;
import com.gwtext.client.widgets.tree.TreeTraversalCallback;
import com.gwtext.client.widgets.tree.event.TreeNodeListenerAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @description 本类的主要作用是生成整个系统的菜单
 */
public class MenuUI {
	/**
	 * Null until the RPC succeeds; getAccordionNav and createWestTreePanel dereference it, so they
	 * may only run after onSuccess.
	 */
	protected Menu menu;
	protected ApplicationWindow applicationWindow;
	/**
	 * Set only by createWestTreePanel; treePanel() returns it, and the expand and collapse buttons
	 * act on it.
	 */
	transient WestTreePanel westTreePanel;
	private transient TextField searchField;
	/**
	 * Created over westTreePanel in createWestTreePanel; onSearchChange and the funnel button use
	 * it.
	 */
	private transient TreeFilter treeFilter;
	/**
	 * One task is shared by all keyups, so each keystroke reschedules the pending search rather
	 * than queueing another one.
	 */
	private transient DelayedTask delayedTask = new DelayedTask();

	/**
	 * Returns before the menu exists; the panel is built and handed to the window only when the
	 * callback succeeds.
	 */
	public MenuUI(ApplicationWindow aw) {
		this.applicationWindow = aw;
		AsyncCallBackAdapter acba = new AsyncCallBackAdapter() {
			@Override
			public void exec() {
				CommitServiceAsync serviceAsync = AjaxServiceUtil.initialAsyncService(ConfigContext.DEFAULT);
				serviceAsync.getMenu(this);
			}

			@Override
			public void onSuccess() {
				// The menu must be stored before getTreePanel runs, because building the accordion
				// reads it.
				MenuUI.this.menu = (Menu) result;
				MenuUI.this.applicationWindow.init(MenuUI.this.getTreePanel());
			}

			@Override
			public void onFailure() {
				// On failure no menu is stored and the window is never initialised; only the alert
				// is shown.
				Window.alert("InitMenuBar Failure! due to :\n " + caught.getLocalizedMessage());
			}
		};
		acba.exec(ConfigContext.DEFAULT);
	}

	/**
	 * 生成嵌入到界面的菜单面板
	 * 
	 * @return Panel
	 */
	public Panel getTreePanel() {
		Panel westPanel = new Panel();
		
		westPanel.setCollapsible(true);
		westPanel.setLayout(new FitLayout());
		westPanel.setWidth(200);
		// The height is read once at build time, 32 pixels less than the client area; an 800-pixel
		// window gives 768.
		westPanel.setHeight(Window.getClientHeight()-32);
		westPanel.setBorder(true);
		westPanel.add(getAccordionNav());
		
		return westPanel;
	}

	/**
	 * 建立树形菜单，然后在树形菜单添加构图根节点
	 */
	protected void createWestTreePanel() {
		westTreePanel = new WestTreePanel();
		westTreePanel.setWidth(197);
		// 142 pixels are taken from the client height, so a 800-pixel window gives a 658-pixel
		// tree.
		westTreePanel.setHeight(Window.getClientHeight()-142);
		westTreePanel.setCtCls("tree_bg");

		TreeNode root = new TreeNode("root");
		root.setIconCls("main-tree-icon");
		for (Iterator i = menu.getMenuItems().iterator(); i.hasNext();) {
			MenuItem mi = (MenuItem) i.next();
			// A top-level item with no children gets no node; getAccordionNav skips the same
			// items.
			if (mi.getMenuItems().size() == 0)
				continue;
			TreeNode node = createTreeNode(mi);
			root.appendChild(node);
			addSubNode(node, mi.getMenuItems());
		}
		westTreePanel.setRootNode(root);
		// The filter is created after the root is set, so it covers the fully built tree.
		treeFilter = new TreeFilter(westTreePanel);
	}

	/**
	 * 设置子菜单
	 * 
	 * @param node
	 * @param menuItems
	 *            列表
	 */
	protected void addSubNode(TreeNode node, List menuItems) {
		for (Iterator i = menuItems.iterator(); i.hasNext();) {
			MenuItem mi = (MenuItem) i.next();
			// Leaves get a click listener that opens their page; non-leaves only recurse, so the
			// recursion goes as deep as the menu nesting.
			if (mi.isLeaf()) {
				TreeNode subNode = createTreeNode(mi);
				subNode.addListener(new TreeNodeListenerAdapter() {
					public void onClick(Node node, EventObject e) {
						// The clicked node carries its MenuItem as user object, set in
						// createTreeNode.
						ApplicationWindow.changePage((TreeNode) node);
					}
				});
				node.appendChild(subNode);
				continue;
			} else {
				TreeNode subNode = createTreeNode(mi);
				node.appendChild(subNode);// 为节点添加子节点
				addSubNode(subNode, mi.getMenuItems());
			}
		}
	}

	/**
	 * 创建树形节点
	 * 
	 * @param item
	 * @return TreeNode
	 */
	protected TreeNode createTreeNode(MenuItem item) {
		TreeNode node = new TreeNode();
		node.setText(LocaleUtils.getText(item.getName()));
		// The icon class comes from dir; a dir of "sys" gives "sys-tree-icon", and an empty dir
		// leaves the default icon.
		if (!StringUtils.isEmpty(item.getDir()))
			node.setIconCls(item.getDir() + "-tree-icon");
		// Only leaves carry the MenuItem, which is what changePage receives through the node.
		if (item.isLeaf())
			node.setUserObject(item);
		return node;
	}

	/**
	 * Matches node text against the search field without regard to case and bolds each match. When
	 * filteredOnly is true, a node is kept only if it or something in its subtree matches; when
	 * false, every node stays visible.
	 */
	private void onSearchChange(boolean filteredOnly) {
		final String filter = searchField.getText();
		if (filter != null && !filter.equals("")) {
			treeFilter.filterBy(new TreeTraversalCallback() {
				public boolean execute(TreeNode node) {
					// Tags are stripped first so that bold markup from an earlier search neither
					// piles up nor affects the match.
					String text = Format.stripTags(node.getText());
					node.setText(text);

					// With filter "rep", the node "Reports" matches, becomes "<b>Reports</b>", and
					// its parent is expanded so it shows.
					if (text.toLowerCase().indexOf(filter.toLowerCase()) != -1) {
						node.setText("<b>" + text + "</b>");
						((TreeNode) node.getParentNode()).expand();
						return true;
					} else {
						// The list only counts matches found while cascading through the subtree;
						// its size is all that is read.
						final List childMatches = new ArrayList();
						node.cascade(new NodeTraversalCallback() {
							public boolean execute(Node node) {
								String childText = ((TreeNode) node).getText();
								if (childText.toLowerCase().indexOf(filter.toLowerCase()) != -1) {
									childMatches.add(new Object());
								}
								return true;
							}
						});
						// With filtering on, a branch with no match anywhere below is hidden;
						// otherwise it is kept so the path to deeper matches stays visible.
						if (filteredOnly && (childMatches.size() == 0)) {
							return false;
						}
						return true;
					}
				}
			});
		} else {
			// An empty search clears the filter and strips the bold markup from every node.
			treeFilter.clear();
			treeFilter.filterBy(new TreeTraversalCallback() {
				public boolean execute(TreeNode node) {
					node.setText(Format.stripTags(node.getText()));
					return true;
				}
			});
		}
	}

	private Toolbar getFilterToolbar() {
		Toolbar filterToolbar = new Toolbar();

		ToolbarButton funnelButton = new ToolbarButton();
		funnelButton.setTooltip("点击关闭过滤功能");
		funnelButton.setIcon("images/funnel_plus.gif");
		funnelButton.setEnableToggle(true);
		funnelButton.addListener(new ButtonListenerAdapter() {
			public void onToggle(Button button, boolean pressed) {
				// Pressed turns hiding on; released clears the filter and reruns the search with
				// hiding off, so matches stay bold but no node is hidden.
				if (pressed) {
					DOM.setStyleAttribute(button.getButtonElement(), "backgroundImage", "url(images/funnel_X.gif)");
					button.setTooltip("点击开启过滤功能");
					onSearchChange(true);
				} else {
					DOM.setStyleAttribute(button.getButtonElement(), "backgroundImage", "url(images/funnel_plus.gif)");
					button.setTooltip("点击关闭过滤功能");
					treeFilter.clear();
					onSearchChange(false);
				}
			}
		});
		filterToolbar.addButton(funnelButton);

		searchField = new TextField();
		searchField.setWidth(120);
		searchField.setMaxLength(40);
		searchField.setGrow(false);
		searchField.setSelectOnFocus(true);
		searchField.addListener(new TextFieldListenerAdapter() {
			public void onRender(Component component) {
				// The keyup listener is attached in onRender because the field's element exists
				// only after rendering.
				searchField.getEl().addListener("keyup", new EventCallback() {
					public void execute(EventObject e) {
						// The search runs 500 ms after the last keyup, so fast typing triggers one
						// search.
						delayedTask.delay(500, new Function() {
							public void execute() {
								onSearchChange(false);
							}
						});
					}
				});
			}
		});
		filterToolbar.addField(searchField);
		// The fill pushes the expand and collapse buttons to the far side of the toolbar.
		filterToolbar.addFill();

		ToolbarButton expandButton = new ToolbarButton();
		expandButton.setIcon("images/expandall.gif");
		expandButton.setTooltip("Expand All");
		expandButton.addListener(new ButtonListenerAdapter() {
			public void onClick(Button button, EventObject e) {
				westTreePanel.expandAll();
			}
		});
		filterToolbar.addButton(expandButton);

		ToolbarButton collapseButton = new ToolbarButton();
		collapseButton.setIcon("images/collapseall.gif");
		collapseButton.setTooltip("Collapse All");
		collapseButton.addListener(new ButtonListenerAdapter() {
			public void onClick(Button button, EventObject e) {
				westTreePanel.collapseAll();
			}
		});
		filterToolbar.addButton(collapseButton);

		return filterToolbar;
	}

	/** get treePanel. */
	public TreePanel treePanel() {
		return westTreePanel;
	}

	/**
	 * 建立手风琴导航
	 * 
	 * @return Panel accordion
	 */
	public Panel getAccordionNav() {
		Panel accordion = new Panel();
		accordion.setCtCls("tree_bg");
		accordion.setLayout(new AccordionLayout(true));

		for (Iterator i = menu.getMenuItems().iterator(); i.hasNext();) {
			MenuItem mi = (MenuItem) i.next();
			if (mi.getMenuItems().size() == 0)
				continue;

			Panel menuRootPanel = new Panel();
			menuRootPanel.setAutoScroll(true);
			menuRootPanel.setLayout(new FitLayout());
			menuRootPanel.setTitle(LocaleUtils.getText(mi.getName()));
			// The icon class is "menu_" followed by the item's dir.
			menuRootPanel.setIconCls("menu_" + mi.getDir());
			menuRootPanel.setCtCls("tree_bg");
			accordion.add(menuRootPanel);

			TreePanel treePanel = new TreePanel();
			treePanel.setAutoScroll(true);
			// The root is hidden, so the item's children form the tree's first level and the item
			// itself appears only as the panel title.
			treePanel.setRootVisible(false);

			final TreeNode root = new TreeNode(); // the root node
			treePanel.setRootNode(root);

			menuRootPanel.add(treePanel);

			// Only the item's children are added, because the item is already shown by the panel.
			addSubNode(root, mi.getMenuItems());
		}

		return accordion;
	}
}
