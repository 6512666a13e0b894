/*
 * Callback interface whose single method receives page configuration as an untyped map.
 */
package com.dev.energy.client.rpc;

import java.util.Map;

public interface SwitchPageConfigAsync {
    public void afterInvotion(Map pageConfig);
}
