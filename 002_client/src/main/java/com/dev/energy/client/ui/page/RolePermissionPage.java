/*
 * Builds a popup for editing one role's data permissions and sends one edited entry back to the
 * server. draw reads the role id, then chains two server calls: the role's permissions (split into
 * the static page and data maps) and then all page configs. Only after both succeed is the GUI
 * built. The left tree holds directories, pages and their complex UI elements, and each element
 * item carries a "key|expression" user object. ExpressionArea shows and edits the selected item's
 * expression and writes edits back into the previously selected item; the invoke button sends the
 * role id plus the selected item's user object.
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
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ScrollPanel;
import com.google.gwt.user.client.ui.SourcesTabEvents;
import com.google.gwt.user.client.ui.TabListener;
import com.google.gwt.user.client.ui.TabPanel;
import com.google.gwt.user.client.ui.TextArea;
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

public class RolePermissionPage extends BaseCustomPopupTemplate implements IsSerializable {

    /**
     * Page tree built by getPageContent; getNorthPanel registers expressionArea on it after it
     * exists.
     */
    transient Tree pageTree;
    /**
     * Static, so these fetched results are shared by every instance of the page; they are replaced
     * by the next fetch.
     */
    static transient Menu menu;
    static transient Map allPageConfigs;
    /**
     * rolePermissions is the raw server map; pagePermissions and dataPermissions are its "page"
     * and "data" entries, looked up by element key when building check boxes and user objects.
     */
    static transient Map rolePermissions;
    static transient Map pagePermissions;
    static transient Map dataPermissions;
    /**
     * 显示数据已有的权限data或者HQL
     */
    transient ExpressionArea expressionArea;

    /**
     * Read from the "id" entry of params in draw and sent as "role.id" with the permission
     * request.
     */
    transient Long roleId;
    /**
     * Used as a set: recursingVisitMenuTree stores checked menu items' user objects with an empty
     * value.
     */
    transient Map menuInvokedPermissions;
    /**
     * Request payload for invokePermission; cleared after a successful call so a reused instance
     * starts empty.
     */
    transient Map invokedPermissions;
    /**
     * Maps a full directory id, with segments joined by a backslash, to its tree item so each
     * directory node is created once per tree build.
     */
    transient Map dirTreeItems;
    /**
     * Static, so it outlives a single popup: the last expanded top-level item, which
     * closeUpTreeItem collapses when another top-level item opens.
     */
    static TreeItem root = null;

    public void init() {
    }

    public void draw(final VerticalPanel content) {
        // Both maps are recreated on every draw, so nothing from an earlier draw is sent.
        invokedPermissions = new HashMap();
        menuInvokedPermissions = new HashMap();

        roleId = (Long) params.get("id");
        content.setWidth("700px");
        content.setHeight("500px");
        content.setBorderWidth(2);

        // The GUI is built only in the completion callback, because tree building reads
        // allPageConfigs and dataPermissions, which are filled by the async chain.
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

    private Widget getNorthPanel() {
        HorizontalPanel content = new HorizontalPanel();

        TabPanel tabPanel = new TabPanel();

        ScrollPanel scroll = new ScrollPanel();
        scroll.setAlwaysShowScrollBars(true);
        scroll.setWidth("250px");
        scroll.setHeight("450px");
        tabPanel.setHeight("450px");
        tabPanel.setWidth("250px");
        // getPageContent runs here and creates pageTree, which the listener registration further
        // down depends on.
        tabPanel.add(getPageContent(), LocaleUtils.getText("page.permission"));
        tabPanel.selectTab(0);
        scroll.setWidget(tabPanel);
        content.setSpacing(5);
        content.add(scroll);

        expressionArea = new ExpressionArea();
        expressionArea.setWidth("430px");
        expressionArea.setHeight("460px");
        content.add(expressionArea);

        pageTree.addTreeListener(expressionArea);
        tabPanel.addTabListener(new TabListener() {

            public boolean onBeforeTabSelected(SourcesTabEvents sender, int tabIndex) {
                return true;
            }

            public void onTabSelected(SourcesTabEvents sender, int tabIndex) {
                // With a single tab, index 0 is the only value, so any tab selection hides the
                // expression area.
                if (tabIndex <= 1)
                    expressionArea.setVisible(false);
            }
        });

        return content;
    }

    private Widget getButtonBar() {
        ButtonBar bar = new ButtonBar();
        // The bar's single button triggers invokePermissions.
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

    /**
     * Gives the tree accordion behaviour on expansion; collapsing an item changes nothing.
     * Example: with top-level A open as root, expanding top-level B collapses A and makes B the
     * root; expanding a nested item collapses all its siblings under the same parent.
     */
    private void closeUpTreeItem(TreeItem item) {
        if (item.getState() && item.getParentItem() == null) {
            if (root != null && root != item)
                root.setState(false);
            root = item;
            return;
        } else if (item.getState() && item.getParentItem() != null) {
            TreeItem parent = item.getParentItem();
            for (int i = 0; i < parent.getChildCount(); i++) {
                TreeItem child = parent.getChild(i);
                if (child != item)
                    child.setState(false);
            }
            return;
        }
    }

    /**
     * Stores the current editor text in the selected item by keeping the key before the first "|".
     * Example: "P1.list|old" with text "x=1" becomes "P1.list|x=1". Only the selected item's user
     * object goes into the request, under "data".
     */
    protected void invokePermissions() {
        TreeItem selected = pageTree.getSelectedItem();
        if (selected != null && selected.getUserObject() != null) {
            String elementKey = StringUtils.substringBefore((String) selected.getUserObject(), "|");
            selected.setUserObject(elementKey + "|" + expressionArea.getText());
        }

        invokedPermissions.put("role.id", roleId);
        if (selected != null && selected.getUserObject() != null)
            invokedPermissions.put("data", selected.getUserObject());

        AsyncCallBackAdapter adapter = new AsyncCallBackAdapter() {

            protected void exec() {
                AjaxServiceUtil.initialAsyncService("").executeCustom("rolePermissionAction", "invokePermission", invokedPermissions, this);
            }

            // On success the popup is hidden and both maps are emptied.
            public void onSuccess() {
                hide();
                invokedPermissions.clear();
                menuInvokedPermissions.clear();
            }
        };
        adapter.exec("");
    }

    /**
     * Depth-first walk that adds the user object of every item whose widget is a checked CheckBox,
     * then recurses into each child.
     */
    private void recursingVisitMenuTree(TreeItem treeItem) {
        Widget widget = treeItem.getWidget();
        if (widget instanceof CheckBox && ((CheckBox) widget).isChecked()) {
            menuInvokedPermissions.put(treeItem.getUserObject(), "");
        }
        int childrenCount = treeItem.getChildCount();
        for (int i = 0; i < childrenCount; i++) {
            recursingVisitMenuTree(treeItem.getChild(i));
        }
    }

    /**
     * Shows an alert naming the missing id and returns null, so callers receive null for an
     * unknown page id.
     */
    private PageConfig getPageConfig(String pageId) {
        PageConfig config = (PageConfig) allPageConfigs.get(pageId);
        if (config == null) {
            Window.alert("Error config:[" + pageId + "] not exist");
        }
        return config;
    }

    /**
     * Walks the configs in directory-name order. If an item is already registered under the
     * config's directory simple name, the page item is added to it; otherwise the directory chain
     * is built and its top item is added to the tree. Page items that come back null are not
     * added.
     */
    private Widget getPageContent() {
        pageTree = new Tree();
        dirTreeItems = new HashMap();
        PageConfig[] sortedConfigs = sortPageConfig();
        for (int i = 0; i < sortedConfigs.length; i++) {
            PageConfig config = sortedConfigs[i];
            if (config.getDirSimpleName().endsWith("import")) {
                System.out.println();
            }
            DirTreeItem dirTreeItem = (DirTreeItem) dirTreeItems.get(config.getDirSimpleName());
            if (dirTreeItem != null) {
                if (makeSimplePageItem(config) != null)
                    dirTreeItem.addItem(makeSimplePageItem(config));
            } else {
                dirTreeItem = makeTopTreeItem(config);
                pageTree.addItem(dirTreeItem);
            }
        }
        ScrollPanel content = new ScrollPanel(pageTree);
        return content;
    }

    /**
     * Exchange sort, O(n squared), ascending by getDirSimpleName using String.compareTo. Example:
     * "b", "a", "c" becomes "a", "b", "c". The relative order of configs with equal names follows
     * the swaps, not the map's order.
     */
    private PageConfig[] sortPageConfig() {
        PageConfig[] configs = new PageConfig[allPageConfigs.size()];
        int index = 0;
        for (Iterator it = allPageConfigs.values().iterator(); it.hasNext();) {
            configs[index++] = (PageConfig) it.next();
        }
        for (int i = 0; i < configs.length; i++) {
            for (int j = i + 1; j < configs.length; j++) {
                if (configs[j].getDirSimpleName().compareTo(configs[i].getDirSimpleName()) < 0) {
                    PageConfig temp = configs[i];
                    configs[i] = configs[j];
                    configs[j] = temp;
                }
            }
        }
        return configs;
    }

    // 取得页面目录树
    private DirTreeItem makeTopTreeItem(PageConfig config) {
        // dirNames[0] is read below, so the array must hold at least one name.
        String[] dirNames = config.getDirNames();
        if (dirNames == null) {
            System.out.println();
        }
        // 取得顶层目录
        String dirId = dirNames[0];
        DirTreeItem topTreeItem = makeDirTreeItemIfNecessary(dirId, dirId);
        DirTreeItem parentItem = topTreeItem;
        for (int i = 1; i < dirNames.length; i++) {
            if (i < dirNames.length)
                dirId += "\\";
            dirId += dirNames[i];
            DirTreeItem dirTreeItem = makeDirTreeItemIfNecessary(dirId, dirNames[i]);
            parentItem.addItem(dirTreeItem);
            parentItem = dirTreeItem;
        }
        // 生成最终页面目录树
        TreeItem item = makeSimplePageItem(config);
        if (item != null) {
            parentItem.addItem(item);
        }
        return topTreeItem;
    }

    // 生成目录树节点
    private DirTreeItem makeDirTreeItemIfNecessary(String dirId, String text) {
        // Memoized by the full path id; text is only the last segment, which serves as the
        // displayed label.
        DirTreeItem treeItem = (DirTreeItem) dirTreeItems.get(dirId);
        if (treeItem == null) {
            treeItem = new DirTreeItem(dirId, text);
            dirTreeItems.put(dirId, treeItem);
        }
        return treeItem;
    }

    // 处理最终的目录树
    private TreeItem makeSimplePageItem(PageConfig pageConfig) {
        // Default item for pages of none of the three types below; it has no user object, so
        // selecting it hides the editor.
        TreeItem simplePage = new TreeItem(SafeHtmlUtils.fromTrustedString(LocaleUtils.getText(pageConfig.getTitle())));
        // The instanceof checks run in sequence, so if a config matches more than one type, the
        // later branch decides the result.
        if (pageConfig instanceof MaintainPageConfig) {
            // 带过滤条件的data
            MaintainPageConfig maintainConfig = (MaintainPageConfig) pageConfig;
            TreeItem datasource = new TreeItem(SafeHtmlUtils.fromTrustedString(LocaleUtils.getText(pageConfig.getTitle()) + LocaleUtils.getText("page.filter.hql")));
            // The filter item is keyed by the page id alone, so populateOrigenTextArea sees no dot
            // and treats it as the page's table HQL.
            datasource.setUserObject(makeSimplePageElementUserObject(pageConfig.getId()));
            // 为data设置Userobject用于记录data权限
            makeComplexUIConfigItem(maintainConfig, datasource);
            simplePage.addItem(datasource);
        }
        if (pageConfig instanceof ModifyDetailPageConfig) {
            ModifyDetailPageConfig modifyDetailConfig = (ModifyDetailPageConfig) pageConfig;
            // 修改页
            PageConfig modifyConfig = modifyDetailConfig.getModifyPageConfig();
            TreeItem dataSource = new TreeItem(SafeHtmlUtils.fromTrustedString(LocaleUtils.getText(modifyConfig.getTitle())));
            dataSource.setUserObject(makeSimplePageElementUserObject(modifyConfig.getId()));
            // The result becomes null when the modify page has no complex UI, and callers then
            // skip the page. A linked maintain page below restores dataSource either way.
            if (makeComplexUIConfigItem(modifyConfig, dataSource)) {
                simplePage = dataSource;
            } else {
                simplePage = null;
            }
            //详细页关联的维护页面
            MaintainPageConfig maintainConfig = modifyDetailConfig.getMaintainPageConfig();
            if (maintainConfig != null) {
                TreeItem maintainPageTree = new TreeItem(SafeHtmlUtils.fromTrustedString(LocaleUtils.getText("modifyDetailPage.maintainPage.name")));
                maintainPageTree.setUserObject(makeSimplePageElementUserObject(maintainConfig.getId()));
                dataSource.addItem(maintainPageTree);
                simplePage = dataSource;
            }
        }
        if (pageConfig instanceof EditPageConfig) {
            // 简单页
            EditPageConfig editConfig = (EditPageConfig) pageConfig;
            TreeItem item = new TreeItem(SafeHtmlUtils.fromTrustedString(LocaleUtils.getText(editConfig.getTitle())));
            item.setUserObject(makeSimplePageElementUserObject(editConfig.getId()));
            // Edit pages appear only when they have at least one complex UI element; otherwise
            // null is returned.
            if (makeComplexUIConfigItem(editConfig, item)) {
                simplePage = item;
            } else {
                simplePage = null;
            }
        }
        return simplePage;
    }

    /**
     * Searches only the top-level items and compares their HTML text; the first match is returned,
     * or null if none matches.
     */
    private TreeItem searchTreeItem(TreeItem item) {
        Tree rootTree = pageTree;
        TreeItem tempTree = null;
        for (int i = 0; i < rootTree.getItemCount(); i++) {
            tempTree = rootTree.getItem(i);
            if (tempTree.getHTML().equals(item.getHTML()))
                return tempTree;
        }
        return null;
    }

    /**
     * Adds one child per ComplexUIConfig, keyed "pageId.uiId" plus any stored expression. Example:
     * page "P1" with UI "list" and data entry "a=1" gives "P1.list|a=1". Returns true if at least
     * one child was added.
     */
    private boolean makeComplexUIConfigItem(PageConfig pageConfig, TreeItem pageItem) {
        TreeItem listOrRemote;
        boolean haveUI = false;
        for (Iterator it = pageConfig.getUiConfigs().iterator(); it.hasNext();) {
            UIConfig config = (UIConfig) it.next();
            if (config instanceof ComplexUIConfig) {
                listOrRemote = new TreeItem(SafeHtmlUtils.fromTrustedString(LocaleUtils.getText(((ComplexUIConfig) config).getTitle())));
                listOrRemote.setUserObject(makeSimplePageElementUserObject(pageConfig.getId() + "." + config.getId()));
                pageItem.addItem(listOrRemote);
                haveUI = true;
            }
        }
        return haveUI;
    }

    /**
     * Menu entries with children become plain items holding their recursively built children.
     * Leaves become check-box page items, and null children are skipped.
     */
    private TreeItem recursiveMakeMenuTreeItem(MenuItem item) {
        if (item.hasChildren()) {
            TreeItem treeItem = new TreeItem(SafeHtmlUtils.fromTrustedString(LocaleUtils.getText(item.getName())));
            for (Iterator it = item.getMenuItems().iterator(); it.hasNext();) {
                MenuItem child = (MenuItem) it.next();
                TreeItem treeItemTemp = recursiveMakeMenuTreeItem(child);
                if (treeItemTemp == null)
                    continue;
                treeItem.addItem(treeItemTemp);
            }
            return treeItem;
        } else {
            return makeMenuPageItem(item);
        }
    }

    /**
     * The page check box plus one child check box per ButtonUIConfig, keyed "pageId.buttonId".
     * Main pages contribute their permission buttons; other pages contribute all UI configs.
     */
    private TreeItem makeMenuPageItem(MenuItem page) {
        PageCheckBox pageCheckBox = makePageCheckBox(page.getPageId(), page.getName());
        TreeItem pageItem = new TreeItem(pageCheckBox);
        pageItem.setUserObject(page.getPageId());

        PageConfig config = getPageConfig(page.getPageId());
        List uiConfigs = null;
        if (config instanceof IMainPageConfig) {
            IMainPageConfig pageConfig = (IMainPageConfig) config;
            if (pageConfig == null) {
                return null;
            }
            uiConfigs = pageConfig.getPermissionButtons();
        } else {
            uiConfigs = config.getUiConfigs();
        }

        for (Iterator it = uiConfigs.iterator(); it.hasNext();) {
            UIConfig uiConfig = (UIConfig) it.next();
            if (uiConfig instanceof ButtonUIConfig) {
                ButtonUIConfig buttonUIConfig = (ButtonUIConfig) uiConfig;
                TreeItem treeItem = new TreeItem(
                        makeCheckbox(page.getPageId() + "." + buttonUIConfig.getButtonKey().getId(), buttonUIConfig.getButtonKey().getTitle(), pageCheckBox)
                );
                treeItem.setUserObject(page.getPageId() + "." + buttonUIConfig.getButtonKey().getId());
                pageItem.addItem(treeItem);
            }
        }
        return pageItem;
    }

    /**
     * Example: with dataPermissions {"P1.list": "a=1"}, "P1.list" gives "P1.list|a=1"; without an
     * entry it gives "P1.list|". The "|" separator is what the editor and invokePermissions split
     * on.
     */
    private String makeSimplePageElementUserObject(String elementKey) {
        String express = (String) dataPermissions.get(elementKey);
        if (express == null)
            return elementKey + "|";
        return elementKey + "|" + express;

    }

    private PageCheckBox makePageCheckBox(String elementKey, String title) {
        PageCheckBox checkBox = new PageCheckBox(LocaleUtils.getText(title));
        // Checked when pagePermissions has a non-null value for the key.
        if (pagePermissions.get(elementKey) != null) {
            checkBox.setChecked(true);
        }
        return checkBox;
    }

    private CheckBox makeCheckbox(String elementKey, String title, PageCheckBox pageCheckBox) {
        CheckBox checkBox = new CheckBox(LocaleUtils.getText(title));
        // Registering the child lets the page box inspect its siblings. Adding the click listener
        // routes the child's clicks to PageCheckBox.onClick.
        pageCheckBox.addChild(checkBox);
        checkBox.addClickListener(pageCheckBox);
        if (pagePermissions.get(elementKey) != null) {
            checkBox.setChecked(true);
        }
        return checkBox;
    }

    private void asyncGetTopMenus(final AsyncInvokeCallBack callBack) {
        AsyncCallBackAdapter adapter = new AsyncCallBackAdapter() {

            protected void exec() {
                AjaxServiceUtil.initialAsyncService("").getAllMenu(this);
            }

            public void onSuccess() {
                // Stores the menu in the static field before signalling completion.
                menu = (Menu) result;
                callBack.onComplete(null);
            }
        };
        adapter.exec("");
    }

    private void asyncGetAllPageConfigs(final AsyncInvokeCallBack callBack) {
        AsyncCallBackAdapter adapter = new AsyncCallBackAdapter() {

            protected void exec() {
                AjaxServiceUtil.initialAsyncService("").initAllPageConfig(this);
            }

            public void onSuccess() {
                // Completes the data chain: configs are in place before the callback builds the
                // GUI.
                allPageConfigs = (Map) result;
                callBack.onComplete(null);
            }
        };
        adapter.exec("");
    }

    /**
     * roleId must already be set, because the request is built in exec. The page-config fetch
     * starts only after this call succeeds, which fixes the order of the chain.
     */
    private void asyncGetRolePermissions(final AsyncInvokeCallBack callback) {
        AsyncCallBackAdapter adapter = new AsyncCallBackAdapter() {

            protected void exec() {
                AjaxServiceUtil.initialAsyncService("").getRolePermissions(roleId, this);
            }

            public void onSuccess() {
                rolePermissions = (Map) result;
                // If the result lacks "page" or "data", the corresponding field becomes null.
                pagePermissions = (Map) rolePermissions.get("page");
                dataPermissions = (Map) rolePermissions.get("data");
                asyncGetAllPageConfigs(callback);
            }
        };
        adapter.exec("");
    }

    /**
     * Entry point of the fetch sequence: role permissions, then page configs, then the callback.
     */
    private void asyncFetchingDataChain(final AsyncInvokeCallBack callBack) {
        asyncGetRolePermissions(callBack);
    }

    /**
     * Editor panel. The upper text area shows the selected element's original HQL from its config,
     * and the lower one holds the editable filter expression stored in the item's user object.
     */
    public class ExpressionArea extends Composite implements TreeListener, com.google.gwt.user.client.ui.TabListener {
        VerticalPanel content = new VerticalPanel();
        Label label = new Label(LocaleUtils.getText("HQL.condition"));
        TextArea textArea = new TextArea();
        Label origenHqlLabel = new Label(LocaleUtils.getText("origen.hql"));
        TextArea origenHqlArea = new TextArea();
        final String HQLFILTER = "hqlFilter";


        ExpressionArea() {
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

        public String getText() {
            return textArea.getText();
        }

        /**
         * Item whose expression is currently shown; its user object is rewritten with the editor
         * text when the next item is selected.
         */
        TreeItem lastTreeItem;

        /**
         * Flushes edits to the previous item first, so moving between items keeps their text.
         * Items without a user object (directories, plain page titles) hide the editor.
         * lastTreeItem is set even for items with children, so their user object also receives the
         * editor text on the next selection.
         */
        public void onTreeItemSelected(TreeItem item) {
            populateOldTreeItem();
            String currentUserObject = (String) item.getUserObject();
            System.out.println(currentUserObject);
            if (currentUserObject == null) {
                //选择root节点
                setVisible(false);
                return;
            } else {
                setVisible(true);
                lastTreeItem = item;
                textArea.setText(StringUtils.substringAfter(currentUserObject, "|"));
                if (item.getChildCount() == 0) {
                    //data或者 ComplexUIConfig,有HQL可以维护，填充原始HQL
                    populateOrigenTextArea(currentUserObject);
                } else {
                    //含有子节点，不予维护data权限
                    setVisible(false);
                }
            }
        }

        /**
         * Parses the user object. Example: "P1.list|x" gives element "P1.list", page "P1" and
         * input "list". "P1|" has no dot, so indexOf is -1 and the input becomes null. If no
         * branch matches, the upper area keeps its previous text.
         */
        private void populateOrigenTextArea(String elementId) {
            elementId = StringUtils.substringBefore(elementId, "|");
            String pageId = StringUtils.substringBefore(elementId, ".");
            String inputId = elementId.substring(elementId.indexOf('.') + 1);
            if (elementId.indexOf('.') <= 0)
                inputId = null;
            PageConfig config = getPageConfig(pageId);
            if (config instanceof MaintainPageConfig) {
                origenHqlArea.setText(((MaintainPageConfig) config).getTableConfig().getHql());
                return;
            }
            if (config instanceof ModifyDetailPageConfig) {
                ModifyDetailPageConfig modifyConfig = (ModifyDetailPageConfig) config;
                if (inputId != null) {
                    // For a detail page, a named input is looked up in the modify page; without an
                    // input, the linked maintain page's table HQL is shown.
                    InputUIConfig modifyInputUIConfig = modifyConfig.getModifyPageConfig().getUIConfig(inputId);
                    if (modifyInputUIConfig != null)
                        origenHqlArea.setText(modifyInputUIConfig.getHql());
                    return;
                }
                MaintainPageConfig mainConfig = modifyConfig.getMaintainPageConfig();
                if (mainConfig != null)
                    origenHqlArea.setText(mainConfig.getTableConfig().getHql());
            }
            if (config instanceof EditPageConfig) {
                EditPageConfig editConfig = (EditPageConfig) config;
                InputUIConfig editInputUIConfig = editConfig.getUIConfig(inputId);
                if (editInputUIConfig != null)
                    origenHqlArea.setText(editInputUIConfig.getHql());
                return;
            }
            if (config == null)
                return;
        }

        /**
         * Keeps the key before the first "|" and appends the current editor text.
         */
        private void populateOldTreeItem() {
            if (lastTreeItem != null) {
                String userObject = (String) lastTreeItem.getUserObject();
                userObject = StringUtils.substringBefore(userObject, "|");
                lastTreeItem.setUserObject(userObject + "|" + textArea.getText());
            }
        }

        public void judgeTestAreaInputIsLegality(String filterText, String origenText) {

        }

        /**
         * Any expand or collapse hides the editor before the sibling items are collapsed.
         */
        public void onTreeItemStateChanged(TreeItem item) {
            // 展开节点时收起其同级节点
            setVisible(false);
            closeUpTreeItem(item);
        }

        public boolean onBeforeTabSelected(SourcesTabEvents sender, int tabIndex) {
            return false;
        }

        public void onTabSelected(SourcesTabEvents sender, int tabIndex) {
            setVisible(false);
        }
    }


    /**
     * Directory node; dirId keeps the full backslash-joined path while the label shows one
     * segment.
     */
    class DirTreeItem extends TreeItem {

        String dirId;

        DirTreeItem(String dirId, String text) {
            super(SafeHtmlUtils.fromTrustedString(text));
            this.dirId = dirId;
        }
    }

    /**
     * Parent check box that mirrors its button check boxes. It becomes checked when any child is
     * checked and unchecked only when the clicked child is unchecked and no other child is
     * checked.
     */
    class PageCheckBox extends CheckBox implements com.google.gwt.user.client.ui.ClickListener {

        List buttons = new ArrayList();

        PageCheckBox() {
        }

        public void addChild(CheckBox checkBox) {
            buttons.add(checkBox);
        }

        public PageCheckBox(String text) {
            super(text);
        }

        /**
         * sender is the child check box that was clicked. Example: with A and B checked,
         * unchecking A leaves the page checked because B is still checked; then unchecking B
         * unchecks the page.
         */
        public void onClick(Widget sender) {
            CheckBox source = (CheckBox) sender;
            if (!source.isChecked()) {
                for (Iterator it = buttons.iterator(); it.hasNext();) {
                    CheckBox checkBox = (CheckBox) it.next();
                    if (checkBox.isChecked())
                        return;
                }
                setChecked(false);
            } else {
                setChecked(true);
            }
        }
    }

    public void release() {
    }

    /**
     * Message keys that this page looks up through LocaleUtils.
     */
    public List<String> getLocaleMessageKeys() {
        return Arrays.asList(new String[]{
                "rolePermissionPage",
                "page.permission",
                "invoke.permission"
        });
    }
}
