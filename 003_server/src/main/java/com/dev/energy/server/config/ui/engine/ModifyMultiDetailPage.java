/*
 * Builds the configuration of an edit page with several detail tables. Each table is looked up in
 * UniConfig by reference model and by the page id of a Detail, and the detail configs are combined
 * with the EditPage property part in a ModifyMultiDetailPageConfig. Every detail page found is
 * remembered in maintainPages, so getButton can search it after the page's own buttons.
 */
package com.dev.energy.server.config.ui.engine;

import com.dev.energy.client.config.page.MaintainPageConfig;
import com.dev.energy.client.config.page.ModifyMultiDetailPageConfig;
import com.dev.energy.client.config.page.PageConfig;
import com.dev.energy.client.config.page.TableConfig;
import com.dev.energy.server.config.UniConfig;
import com.dev.energy.server.service.security.SecurityFilter;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 表示有多个子明细页面的修改界面
 *
 */
public class ModifyMultiDetailPage extends EditPage implements GetTableConfig {

    /**
     * Each Detail supplies the page id of one detail table, and the tables are built in this
     * list's order.
     */
    private java.util.List<Detail> details = new ArrayList<Detail>();

    
    /** 明细维护界面 */
    protected java.util.List<MaintainPage> maintainPages = new CopyOnWriteArrayList<MaintainPage>();

    
	public java.util.List<Detail> getDetails() {
        return details;
    }

    public void setDetails(java.util.List<Detail> details) {
        this.details = details;
    }

    public java.util.List<MaintainPage> getMaintainPages() {
        return maintainPages;
    }

    public void setMaintainPages(java.util.List<MaintainPage> maintainPages) {
        this.maintainPages = maintainPages;
    }

    public PageConfig generatePageConfig(SecurityFilter sf, UniConfig uniConfig, String referenceModel) {
		PageConfig propertyMaintain = super.generatePageConfig(sf);
		
		java.util.List<MaintainPageConfig> detailsConfig = new ArrayList<MaintainPageConfig>();
		
		for (Detail detail : details) {
		    // The looked-up page has to be a MaintainPage, or the cast throws ClassCastException.
		    MaintainPage maintainPage = (MaintainPage)uniConfig.getPage(referenceModel, detail.getPageId());
		    // Each detail page is added to maintainPages once, and getButton sees detail pages only
		    // after this method has run.
		    synchronized (this) {
		        if (!maintainPages.contains(maintainPage)) {
		            maintainPages.add(maintainPage);
		        }
		    }
		    // Unlike ModifyDetailPage, the detail page keeps its own id, and its page size is
		    // always set to 0.
		    MaintainPageConfig detailMaintain = (MaintainPageConfig) maintainPage.generatePageConfig(sf);
		    detailMaintain.getTableConfig().setPagingNumberPer(0);
		    detailsConfig.add(detailMaintain);
        }
		
		ModifyMultiDetailPageConfig detailConfig = new ModifyMultiDetailPageConfig(getId(), detailsConfig, propertyMaintain);
		detailConfig.setDirSimpleName(dirSimpleName);
		detailConfig.setTitle(propertyMaintain.getTitle());
		detailConfig.setCascadeClosed(isCascadeClosed);
		detailConfig.setWidth(width);
		detailConfig.setHeight(height);
		return detailConfig;
	}

    @Override
    public Button getButton(String buttonId) {
        // 优先从修改页面取
        for (Button button : buttons) {
            if (button.getId().equals(buttonId)) {
                return button;
            }
        }
        
        // Detail pages are searched in the order they were added; the first match wins, and null
        // means no page has the button.
        for (MaintainPage mp : maintainPages) {
            Button b = mp.getButton(buttonId);
            if(b != null) {
                return b;
            }
        }
        

        return null;
        
    }

    @Override
    public TableConfig generateTableConfig(SecurityFilter sf) {
        // This page has no single table of its own, so callers receive null.
        return null;
    }

    

}
