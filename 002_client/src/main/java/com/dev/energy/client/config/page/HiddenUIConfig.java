/*
 * Describes a hidden field by its id and a reserve flag, and builds HiddenUI instances from those
 * two values.
 */
package com.dev.energy.client.config.page;

import com.dev.energy.client.template.PageTemplate;
import com.dev.energy.client.ui.HiddenUI;
import com.dev.energy.client.ui.ICustomUI;
import com.dev.energy.client.ui.page.IPage;

public class HiddenUIConfig extends UIConfig {

    protected boolean reserve;

    public HiddenUIConfig() {

    }

    /**
     * Sets only id and reserve; the other inherited settings keep their defaults.
     */
    public HiddenUIConfig(String id, boolean reserve) {
        this.id = id;
        this.reserve = reserve;
    }

    /**
     * Both createUI overloads ignore their argument, build a new HiddenUI from id and reserve
     * alone, and never call copyCommonProperties.
     */
    public ICustomUI createUI(PageTemplate template) {
        return new HiddenUI(id, reserve);
    }

    public ICustomUI createUI(IPage ownerPage) {
        return new HiddenUI(id, reserve);
    }

    public boolean isReserve() {
        return reserve;
    }

    public void setReserve(boolean reserve) {
        this.reserve = reserve;
    }
}
