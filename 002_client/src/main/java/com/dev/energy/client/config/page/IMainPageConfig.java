/*
 * Contract for configs that draw a main page into a given panel and expose their permission
 * buttons as a raw list.
 */
package com.dev.energy.client.config.page;

import com.dev.energy.client.ui.page.IPage;
import com.google.gwt.user.client.rpc.IsSerializable;
import com.gwtext.client.widgets.Panel;

import java.util.List;

public interface IMainPageConfig extends IsSerializable {

    IPage createPage(Panel panel);

    List getPermissionButtons();
}
