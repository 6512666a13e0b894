package com.dev.energy.client.ui;

/**
 * 按键权限
 */
public interface ButtonUIPermission extends UIPermission {
}
