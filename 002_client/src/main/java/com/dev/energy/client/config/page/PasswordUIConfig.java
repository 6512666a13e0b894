/*
 * Builds a PasswordUI from a text input's settings: createUI passes the inherited length, then
 * applies copyCommonProperties, and does not use the owner page.
 */
package com.dev.energy.client.config.page;

import com.dev.energy.client.ui.ICustomUI;
import com.dev.energy.client.ui.PasswordUI;
import com.dev.energy.client.ui.page.IPage;

public class PasswordUIConfig extends TextUIConfig {
    @Override
    public ICustomUI createUI(IPage ownerPage) {
        PasswordUI passwordUI = new PasswordUI();
        passwordUI.setLength(length);
        copyCommonProperties(passwordUI);
        return passwordUI;
    }
}
