/*
 * Permission hooks for a UI component: enabling, visibility, and an availability check against a
 * page configuration.
 */
package com.dev.energy.client.ui;

import com.dev.energy.client.config.page.PageConfig;

public interface UIPermission extends IPermission
{
    void setEnable(boolean isEnable);
    
    void isVisible(boolean isVisible);
    
    boolean isAvliable(PageConfig pageConfig);
}
