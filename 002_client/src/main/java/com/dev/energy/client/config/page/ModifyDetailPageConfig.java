/*
 * Combines one modify page with one maintenance page into a detail-editing popup. Input fields,
 * init listeners and the close handler come from modifyPageConfig, and the maintenance page
 * contributes its table buttons to the UI config list. Only the params-and-parent overload builds
 * a page: a ModifyDetailPageTemplate given initialRowCount.
 */
package com.dev.energy.client.config.page;

import com.dev.energy.client.template.ModifyDetailPageTemplate;
import com.dev.energy.client.ui.page.IPage;
import com.dev.energy.client.ui.page.IPopupPage;
import com.gwtext.client.widgets.Panel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ModifyDetailPageConfig extends PageConfig {
    protected MaintainPageConfig maintainPageConfig;
    protected PageConfig modifyPageConfig;
    protected int initialRowCount;

    public int getInitialRowCount() {
        return initialRowCount;
    }

    public void setInitialRowCount(int initialRowCount) {
        this.initialRowCount = initialRowCount;
    }

    public ModifyDetailPageConfig() {

    }

    /**
     * The title passed to PageConfig is null.
     */
    public ModifyDetailPageConfig(String pageId, MaintainPageConfig maintainPageConfig, PageConfig modifyPageConfig) {
        super(pageId, null);
        this.maintainPageConfig = maintainPageConfig;
        this.modifyPageConfig = modifyPageConfig;
    }

    public MaintainPageConfig getMaintainPageConfig() {
        return maintainPageConfig;
    }

    public void setMaintainPageConfig(MaintainPageConfig maintainPageConfig) {
        this.maintainPageConfig = maintainPageConfig;
    }

    public PageConfig getModifyPageConfig() {
        return modifyPageConfig;
    }

    public void setModifyPageConfig(PageConfig modifyPageConfig) {
        this.modifyPageConfig = modifyPageConfig;
    }

    /**
     * Delegates to modifyPageConfig, so listeners added to this config with addInitListener are
     * not returned. Throws NullPointerException while modifyPageConfig is unset.
     */
    @Override
    public List getInitListeners() {
        return modifyPageConfig.getInitListeners();
    }

    @Override
    public String getOnClose() {
        return modifyPageConfig.getOnClose();
    }

    /**
     * Builds a new list on each call, with the modify page's configs first and then the buttons.
     * For example, 3 fields and 2 buttons give 5 entries. Adding to the result changes neither
     * source list.
     */
    @Override
    public List getUiConfigs() {
        List<UIConfig> configs = new ArrayList<UIConfig>();
        configs.addAll(this.modifyPageConfig.getUiConfigs());
        configs.addAll(this.maintainPageConfig.getPermissionButtons());
        return configs;
    }

    /**
     * Returns null. The three-argument variant below ignores its panel and goes through the
     * params-and-parent overload instead.
     */
    @Override
    public IPopupPage createPage(Panel panel, Map params) {
        return null;
    }

    public IPopupPage createPage(Panel panel, Map params, IPage parentPage) {
        return createPage(params, parentPage);
    }

    /**
     * Each call creates a new template, and initialRowCount is applied after construction.
     */
    @Override
    public IPopupPage createPage(Map params, IPage parentPage) {
        ModifyDetailPageTemplate modifyDetailPageTemplate = new ModifyDetailPageTemplate(this, params, parentPage);
        modifyDetailPageTemplate.setInitialRowCount(initialRowCount);
        return modifyDetailPageTemplate;
    }

}
