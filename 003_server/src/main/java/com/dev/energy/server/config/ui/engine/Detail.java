package com.dev.energy.server.config.ui.engine;

/**
 * A detail table of a ModifyMultiDetailPage: the id of a MaintainPage of the same reference model.
 */
public class Detail extends AbstractAppendInfo {
	protected String pageId;

	public String getPageId() {
		return pageId;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}
}
