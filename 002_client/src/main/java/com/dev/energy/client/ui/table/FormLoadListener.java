/*
 * Callback interface that is handed the FormTable once its loading has completed.
 */
package com.dev.energy.client.ui.table;

public interface FormLoadListener {
    public void onLoadComplete(FormTable table);
}
