/*
 * Configures a maintenance page built around a table config and a popup query page config, and
 * creates MaintainPageTemplate instances for it. The three createPage overloads choose the
 * template constructor: a panel alone, a panel plus params with a null parent, or params plus a
 * parent page with no panel. Permission buttons come from the table config's button list.
 */
package com.dev.energy.client.config.page;

import com.dev.energy.client.template.MaintainPageTemplate;
import com.dev.energy.client.ui.page.IPage;
import com.dev.energy.client.ui.page.IPopupPage;
import com.gwtext.client.widgets.Panel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaintainPageConfig extends PageConfig implements IMainPageConfig {

    protected PageConfig popupConfig;
    protected TableConfig tableConfig;
    /**
     * Defaults to 0. It is only stored here.
     */
    protected int autoRefreshTime;

    public int getAutoRefreshTime() {
        return autoRefreshTime;
    }

    public void setAutoRefreshTime(int autoRefreshTime) {
        this.autoRefreshTime = autoRefreshTime;
    }

    public MaintainPageConfig() {

    }

    /**
     * The second argument is stored as the popup query config. The page id goes into the inherited
     * id field, and the title stays null.
     */
    public MaintainPageConfig(String pageId, PageConfig queryPageConfig, TableConfig tableConfig) {
        this.popupConfig = queryPageConfig;
        this.tableConfig = tableConfig;
        this.id = pageId;
    }


    public PageConfig getPopupQueryConfig() {
        return popupConfig;
    }

    public void setPopupQueryConfig(PageConfig popupQueryConfig) {
        this.popupConfig = popupQueryConfig;
    }

    public TableConfig getTableConfig() {
        return tableConfig;
    }

    /**
     * Returns the copy made by cloneThis with its params replaced by a new empty HashMap, so
     * parameters put on the copy go to a fresh map. Throws NullPointerException if no table config
     * has been set.
     */
    public TableConfig getNewTableConfig() {
        TableConfig tc = tableConfig.cloneThis();
        tc.params = new HashMap<String, String>();
        return tc;
    }

    public void setTableConfig(TableConfig tableConfig) {
        this.tableConfig = tableConfig;
    }

    /**
     * Reads the buttons through getTableConfig, so it throws NullPointerException while
     * tableConfig is null.
     */
    @Override
    public List getPermissionButtons() {
        return getTableConfig().getButtons();
    }

    @Override
    public IPage createPage(Panel panel) {
        return new MaintainPageTemplate(panel, this);
    }

    @Override
    public IPopupPage createPage(Panel panel, Map params) {
        return new MaintainPageTemplate(panel, this, params, null);
    }

    @Override
    public IPopupPage createPage(Map params, final IPage page) {
        return new MaintainPageTemplate(this, params, page);
    }

}
