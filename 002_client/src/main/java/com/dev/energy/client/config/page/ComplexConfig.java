/*
 * Config of a nested form grid. createUI builds a ComplexDUI for the owner page, passes it the
 * grid size and the child configs, and then copies the common properties.
 */
package com.dev.energy.client.config.page;

import com.dev.energy.client.ui.ComplexDUI;
import com.dev.energy.client.ui.ICustomUI;
import com.dev.energy.client.ui.page.IPage;

import java.util.ArrayList;
import java.util.List;

/**
 * Nested sub-form: a rows x cols grid of child configs whose ids are prefixed with this id.
 */
public class ComplexConfig extends UIConfigWithLabel {

	protected int rows;

	protected int cols;

	protected List<UIConfig> uiConfigs = new ArrayList<UIConfig>();

	public ICustomUI createUI(IPage ownerPage) {
		ComplexDUI complexDUI = new ComplexDUI(ownerPage);
		complexDUI.setRows(rows);
		complexDUI.setCols(cols);
		// Child configs are added in the order addUIConfig received them.
		complexDUI.addToForm(uiConfigs);
		copyCommonProperties(complexDUI);
		return complexDUI;
	}

	public void setRows(int rows) {
		this.rows = rows;
	}

	public void setCols(int cols) {
		this.cols = cols;
	}

	/**
	 * setCol sets the inherited column position of this config, not the grid's column count, which
	 * setCols sets.
	 */
	public void setCol(int col) {
		this.column = col;
	}

	public void addUIConfig(UIConfig uiConfig) {
		uiConfigs.add(uiConfig);
	}
}
