/*
 * Callback interface whose single method receives a PageConfig object.
 */
package com.dev.energy.client.rpc;

import com.dev.energy.client.config.page.PageConfig;

public interface CatchPageConfigAsync {
    public void afterInvotion(PageConfig pageConfig);
}
