/*
 * Callback interface whose valueChanged receives the ListSelectionEvent describing a selection
 * change.
 */
package com.dev.energy.client.ui.table;

/**
 *<p>Description: 列表选择listener</p>
 * 
 */
public interface ListSelectionListener {
    public void valueChanged(ListSelectionEvent e);
}
