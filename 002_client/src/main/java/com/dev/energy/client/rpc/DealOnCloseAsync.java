/*
 * Callback interface with one method receiving close information as text.
 */
package com.dev.energy.client.rpc;

public interface DealOnCloseAsync {
    public void dealOnClose(String closeInfo);
}
