/*
 * Single-method contract for building a custom widget for an owner page.
 */
package com.dev.energy.client.config.page;

import com.dev.energy.client.ui.ICustomUI;
import com.dev.energy.client.ui.page.IPage;

public interface CreateUI {

	ICustomUI createUI(IPage ownerPage);
}
