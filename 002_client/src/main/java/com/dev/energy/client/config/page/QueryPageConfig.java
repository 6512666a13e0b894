/*
 * Page config that stores a table config through a setter only. All three createPage overloads,
 * including the extra panel-and-parent one, return null without building a page.
 */
package com.dev.energy.client.config.page;

import com.dev.energy.client.ui.page.IPage;
import com.dev.energy.client.ui.page.IPopupPage;
import com.gwtext.client.widgets.Panel;

import java.util.Map;

public class QueryPageConfig extends PageConfig {
    private TableConfig tableConfig;

    public void setTableConfig(TableConfig tableConfig) {
        this.tableConfig = tableConfig;
    }

    @Override
    public IPopupPage createPage(Map params, IPage parentPage) {
        return null;
    }

    public IPopupPage createPage(Panel panel, Map params, IPage parentPage) {
        return null;
    }

    @Override
    public IPopupPage createPage(Panel panel, Map params) {
        return null;
    }
}
