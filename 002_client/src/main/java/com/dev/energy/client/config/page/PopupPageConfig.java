/*
 * Factory contract for pages that open either inside a given panel with parameters or under a
 * parent page.
 */
package com.dev.energy.client.config.page;

import com.dev.energy.client.ui.page.IPage;
import com.dev.energy.client.ui.page.IPopupPage;
import com.gwtext.client.widgets.Panel;

import java.util.Map;

public interface PopupPageConfig {
    public IPopupPage createPage(Panel panel, Map params);

    public IPopupPage createPage(Map params, IPage parentPage);
}
