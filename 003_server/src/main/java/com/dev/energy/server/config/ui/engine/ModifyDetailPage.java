/*
 * Builds the configuration of an edit page that embeds one detail table. The property part comes
 * from EditPage, the detail part comes from the nested MaintainPage, and both are combined in a
 * ModifyDetailPageConfig. Button lookups and table-config requests fall through to the detail
 * page, so maintainPage has to be set before any of these methods runs.
 */
package com.dev.energy.server.config.ui.engine;

import com.dev.energy.client.config.page.MaintainPageConfig;
import com.dev.energy.client.config.page.ModifyDetailPageConfig;
import com.dev.energy.client.config.page.PageConfig;
import com.dev.energy.client.config.page.TableConfig;
import com.dev.energy.server.service.security.SecurityFilter;

/**
 * 表示有一个明细维护子页面的行修改页面
 */
public class ModifyDetailPage extends EditPage implements GetTableConfig {

	protected MaintainPage maintainPage;

	/**
	 * 生成页面xml配置内容
	 * 
	 * @param sf
	 */
	@Override
	public PageConfig generatePageConfig(SecurityFilter sf) {
		PageConfig propertyMaintain = super.generatePageConfig(sf);
		// 让明细表和这里是同一个page
		maintainPage.setId(id);
		MaintainPageConfig detailMaintain = (MaintainPageConfig) maintainPage.generatePageConfig(sf);
		// 明细表显示行数大于10时分页，否则不分页
		if (maintainPage.getDisplayRowCount() > 10) {
			detailMaintain.getTableConfig().setPagingNumberPer(maintainPage.getDisplayRowCount());
		} else {
			detailMaintain.getTableConfig().setPagingNumberPer(0);
		}

		ModifyDetailPageConfig detailConfig = new ModifyDetailPageConfig(getId(), detailMaintain, propertyMaintain);
		// Uses the detail page's initialRowCount, which defaults to 100.
		detailConfig.setInitialRowCount(maintainPage.getInitialRowCount());
		detailConfig.setDirSimpleName(dirSimpleName);
		// The title comes from the already generated edit-part config.
		detailConfig.setTitle(propertyMaintain.getTitle());
		detailConfig.setCascadeClosed(isCascadeClosed);
		detailConfig.setWidth(width);
		detailConfig.setHeight(height);
		return detailConfig;
	}

	public MaintainPage getMaintainPage() {
		return maintainPage;
	}

	public void setMaintainPage(MaintainPage maintainPage) {
		this.maintainPage = maintainPage;
	}

	@Override
	public Button getButton(String buttonId) {
		// 优先从修改页面取
		for (Button button : buttons) {
			if (button.getId().equals(buttonId)) {
				return button;
			}
		}
		// 没有再从明细表取
		return maintainPage.getButton(buttonId);
	}

	@Override
	public TableConfig generateTableConfig(SecurityFilter sf) {
		// Delegates to the detail page; after generatePageConfig has run, that table carries this
		// page's id.
		return maintainPage.generateTableConfig(sf);
	}
}
