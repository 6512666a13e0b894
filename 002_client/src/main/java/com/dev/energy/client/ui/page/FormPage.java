package com.dev.energy.client.ui.page;

import com.dev.energy.client.ui.table.FormTable;

import java.util.Map;

/**
 * this interface represents the page which contains <code>FormTable<code>.
 */
public interface FormPage extends IPopupPage {
	FormTable getFormTable();
	Map getFormData();
}
