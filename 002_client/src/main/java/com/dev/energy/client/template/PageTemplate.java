/*
 * Contract for page templates that expose their content panel and page configuration.
 */
package com.dev.energy.client.template;

import com.dev.energy.client.config.page.PageConfig;
import com.google.gwt.user.client.ui.Panel;

public interface PageTemplate {
    public Panel getContentPanel();
    public PageConfig getPageConfig();
}
