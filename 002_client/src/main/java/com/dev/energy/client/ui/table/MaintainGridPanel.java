/*
 * Grid panel that adds query and refresh actions to the AbstractGridPanel base. Each constructor
 * calls draw, which runs the base drawing, then creates a QueryPageTemplate from popupConfig and
 * builds the common search and refresh items. Search opens the query page, and refresh reloads the
 * grid with that page's parameters and clears the status message. The paging toolbar also gets a
 * search button through setDisplayMsg. The queryPage field is shared by all of these paths, and
 * queryData, reloadQueryData, refreshData and autoRefresh all take their parameters from it.
 */
package com.dev.energy.client.ui.table;

import com.dev.energy.client.ApplicationWindow;
import com.dev.energy.client.config.page.PageConfig;
import com.dev.energy.client.config.page.TableConfig;
import com.dev.energy.client.template.QueryPageTemplate;
import com.dev.energy.client.ui.CommonItem;
import com.dev.energy.client.ui.page.IPage;
import com.dev.energy.client.utils.LocaleUtils;
import com.dev.energy.client.utils.StringUtils;
import com.google.gwt.user.client.Window;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.widgets.Button;
import com.gwtext.client.widgets.ToolbarButton;
import com.gwtext.client.widgets.event.ButtonListenerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Description: grid panel 列表显示面板，提供查询和刷新操作
 * </p>
 * 
 * 
 */
public class MaintainGridPanel extends AbstractGridPanel {

    /**
     * <p>
     * Description: 常用搜索按钮
     * </p>
     */
    protected CommonItem searchItem;

    /**
     * <p>
     * Description: 常用刷新按钮
     * </p>
     */
    protected CommonItem refreshItem;

    private List<CommonItem> commonsButton = new ArrayList();

    /**
     * 
     * <p>
     * Description: 查询
     * </p>
     */
    protected QueryPageTemplate queryPage;

    /**
     * 
     * @param pageInfo
     * @param popupInfo
     * @param columns
     * @param relatePage
     * @param maintain
     */
    public MaintainGridPanel(PageConfig pageInfo, PageConfig popupInfo,
        TableConfig columns, IPage relatePage, Boolean maintain) {
        super(pageInfo, popupInfo, columns, relatePage);
        // draw is called after the base constructor returns, so queryPage and the common items
        // exist by the end of construction.
        draw();
    }

    /**
     * 
     * <p>
     * Title: constructor
     * </p>
     * 
     * @param pageInfo
     * @param popupInfo
     * @param columns
     * @param relatePage
     */
    public MaintainGridPanel(PageConfig pageInfo, PageConfig popupInfo,
        TableConfig columns, IPage relatePage) {
        // Width is the configured width, or the window client width minus 212 when it is empty.
        // Height is the configured height minus 70, or the client height minus 143 when it is
        // empty; a configured height of "600" gives 530. A non-numeric width or height makes
        // Integer.valueOf throw NumberFormatException.
        super(pageInfo, popupInfo, columns, relatePage, StringUtils
            .isEmpty(pageInfo.getWidth()) ? Window.getClientWidth() - 212
            : Integer.valueOf(pageInfo.getWidth()).intValue(), StringUtils
            .isEmpty(pageInfo.getHeight()) ? Window.getClientHeight() - 143
            : Integer.valueOf(pageInfo.getHeight()).intValue() - 70, true);
        draw();
    }

    @Override
    public void draw() {
        super.draw();
        // Created only after the base drawing; the item handlers and the query methods below read
        // this field.
        queryPage = new QueryPageTemplate(popupConfig, this);
        initCommonButton();
    }

    /**
     * <p>
     * Title: initGridButtons
     * </p>
     * 
     * <p>
     * Description: 创建查询和刷新按钮
     * </p>
     * 
     */
    protected void initGridButtons() {
        // Both buttons forward to searchItem and refreshItem, so initCommonButton must already
        // have run before either button is clicked.
        Button searchBut = new Button(LocaleUtils.getTextWithoutException("search"),
            new ButtonListenerAdapter() {
                @Override
                public void onClick(Button button, EventObject e) {
                    searchItem.onClick(searchItem);
                }
            });
        searchBut.focus();
        searchBut.setMinWidth(20);

        Button refreshBut = new Button(LocaleUtils.getTextWithoutException("refresh"),
            new ButtonListenerAdapter() {
                @Override
                public void onClick(Button button, EventObject e) {
                    refreshItem.onClick(refreshItem);
                }
            });
        refreshBut.setMinWidth(20);

        addButton(searchBut);
        addButton(refreshBut);
    }

    /**
     * <p>
     * Title: setDisplayMsg
     * </p>
     * 
     * <p>
     * Description: 在分页工具栏上增加查询按钮
     * </p>
     * 
     */
    @Override
    public void setDisplayMsg() {
        // The base message setup runs first; the search button is then appended after a separator
        // at the end of the paging toolbar.
        super.setDisplayMsg();
        // 增加查询按钮
        ToolbarButton search = new ToolbarButton(LocaleUtils.getTextWithoutException("search"),
            new ButtonListenerAdapter() {
                @Override
                public void onClick(Button button, EventObject e) {
                    // Created lazily in case the toolbar button is clicked while queryPage is
                    // still null.
                    if (queryPage == null) {
                        queryPage = new QueryPageTemplate(popupConfig, MaintainGridPanel.this);
                    }
                    queryPage.show();
                }
            });
        pagingToolbar.addSeparator();
        pagingToolbar.addButton(search);
    }

    @Override
    public void autoRefresh() {
        // If queryPage is null the map stays empty, so the query runs with no filter parameters
        // instead of failing.
        Map params = new HashMap();
        if (queryPage != null) {
            params.putAll(queryPage.getPageParameters());
        }
        queryData(params);
    }

    /**
     * <p>
     * Description: 建立常用查询和刷新按钮
     * </p>
     */
    protected void initCommonButton() {
        // 查询按钮
        searchItem = new CommonItem("search", LocaleUtils.getTextWithoutException("search")) {
            @Override
            public void onClick(Object obj) {
                if (queryPage == null) {
                    queryPage = new QueryPageTemplate(popupConfig, MaintainGridPanel.this);
                }
                queryPage.show();
            }
        };
        // 刷新按钮
        refreshItem = new CommonItem("refresh", LocaleUtils.getTextWithoutException("refresh")) {
            @Override
            public void onClick(Object obj) {
                if (queryPage == null) {
                    queryPage = new QueryPageTemplate(popupConfig, MaintainGridPanel.this);
                }
                // queryPage is ensured first because reloadQueryData() reads its parameters
                // without a null check.
                reloadQueryData();
                ApplicationWindow.setNormalMessageLabel("");
            }
        };
        // Stored in the order search, then refresh; getCommonsButton returns this same list.
        commonsButton.add(searchItem);
        commonsButton.add(refreshItem);
    }

    @Override
    public void queryData() {
        // Requires queryPage to be set by draw; this method does not create it.
        queryData(queryPage.getPageParameters());
    }

    public void reloadQueryData() {
        reloadQueryData(queryPage.getPageParameters());
    }

    public void refreshData() {
        // Produces the same query as queryData().
        queryData(queryPage.getPageParameters());
    }

    /**
     * @return commonsButton
     */
    public List<CommonItem> getCommonsButton() {
        return commonsButton;
    }

    /**
     * @param commonsButton 要设置的 commonsButton
     */
    public void setCommonsButton(List<CommonItem> commonsButton) {
        this.commonsButton = commonsButton;
    }

}
