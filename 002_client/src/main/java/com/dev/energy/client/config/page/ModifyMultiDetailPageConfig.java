/*
 * Combines one modify page with several maintenance pages into a detail-editing popup. Fields,
 * init listeners and the close handler come from modifyPageConfig, and the table buttons of every
 * maintenance page are appended to the UI config list. Only the params-and-parent overload builds
 * a page: a ModifyMultiDetailPageTemplate given initialRowCount. The no-argument constructor
 * leaves both referenced configs null, so they must be set before the delegating methods are
 * called.
 */
package com.dev.energy.client.config.page;

import com.dev.energy.client.template.ModifyMultiDetailPageTemplate;
import com.dev.energy.client.ui.page.IPage;
import com.dev.energy.client.ui.page.IPopupPage;
import com.gwtext.client.widgets.Panel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ModifyMultiDetailPageConfig extends PageConfig {
    /**
     * The no-argument constructor leaves this null. getUiConfigs and setPageId both iterate over
     * it, so they throw NullPointerException until it is set.
     */
    protected List<MaintainPageConfig> maintainPageConfigs;
    protected PageConfig modifyPageConfig;
    protected int initialRowCount;


    public int getInitialRowCount() {
        return initialRowCount;
    }

    public void setInitialRowCount(int initialRowCount) {
        this.initialRowCount = initialRowCount;
    }

    public ModifyMultiDetailPageConfig() {

    }

    public ModifyMultiDetailPageConfig(String pageId, List<MaintainPageConfig> maintainPageConfigs, PageConfig modifyPageConfig) {
        super(pageId, null);
        this.maintainPageConfigs = maintainPageConfigs;
        this.modifyPageConfig = modifyPageConfig;
    }

    public PageConfig getModifyPageConfig() {
        return modifyPageConfig;
    }

    public void setModifyPageConfig(PageConfig modifyPageConfig) {
        this.modifyPageConfig = modifyPageConfig;
    }

    @Override
    public List getInitListeners() {
        return modifyPageConfig.getInitListeners();
    }

    public List<MaintainPageConfig> getMaintainPageConfigs() {
        return maintainPageConfigs;
    }

    public void setMaintainPageConfigs(List<MaintainPageConfig> maintainPageConfigs) {
        this.maintainPageConfigs = maintainPageConfigs;
    }

    @Override
    public String getOnClose() {
        return modifyPageConfig.getOnClose();
    }

    /**
     * Builds a new list on each call: the modify page's configs first, then each maintenance
     * page's buttons in list order. For example, 2 fields plus tables with 1 and 3 buttons give 6
     * entries.
     */
    @Override
    public List getUiConfigs() {
        List<UIConfig> configs = new ArrayList<UIConfig>();
        configs.addAll(this.modifyPageConfig.getUiConfigs());
        for (MaintainPageConfig mpc : maintainPageConfigs) {
            configs.addAll(mpc.getPermissionButtons());
        }
        return configs;
    }


    /**
     * Leaves this config's own id unchanged and writes the same id into every maintenance config
     * in the list. An empty list changes nothing.
     */
    public void setPageId(String pageId) {
        for (MaintainPageConfig mpc : maintainPageConfigs) {
            mpc.setId(pageId);
        }
    }

    /**
     * Returns null. The three-argument variant below ignores its panel and uses the
     * params-and-parent overload.
     */
    @Override
    public IPopupPage createPage(Panel panel, Map params) {
        return null;
    }

    public IPopupPage createPage(Panel panel, Map params, IPage parentPage) {
        return createPage(params, parentPage);
    }

    /**
     * Each call creates a new template, and initialRowCount is set on it after construction.
     */
    @Override
    public IPopupPage createPage(Map params, IPage parentPage) {
        ModifyMultiDetailPageTemplate modifyDetailPageTemplate = new ModifyMultiDetailPageTemplate(this, params, parentPage);
        modifyDetailPageTemplate.setInitialRowCount(initialRowCount);
        return modifyDetailPageTemplate;
    }

}
