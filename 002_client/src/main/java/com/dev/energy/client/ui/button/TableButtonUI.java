/*
 * Base class for buttons tied to a grid panel. It listens for selection changes and enables itself
 * only when both formJudgeEnabled and the inherited table check allow it. Buttons start disabled,
 * and double-clicks on the table reach onClick only after the same check. tmpExpression holds an
 * enable expression that can be replaced and later restored from the button key.
 */
package com.dev.energy.client.ui.button;

import com.dev.energy.client.config.page.ButtonKey;
import com.dev.energy.client.ui.ButtonUI;
import com.dev.energy.client.ui.ClickListener;
import com.dev.energy.client.ui.table.AbstractGridPanel;
import com.dev.energy.client.ui.table.ListSelectionEvent;
import com.dev.energy.client.ui.table.ListSelectionListener;
import com.dev.energy.client.ui.table.TableDoubleClickListener;
import com.google.gwt.user.client.Command;
import com.google.gwt.user.client.DeferredCommand;
import com.google.gwt.user.client.ui.Widget;

/**
 * 如果是作用在表格上的按钮，需要使用此类
 */
public abstract class TableButtonUI extends ButtonUI implements
		ListSelectionListener, ClickListener, TableDoubleClickListener {

	/**
	 * 指向按钮所在的表格
	 */
	protected AbstractGridPanel gridPanel;
	
	protected String tmpExpression;

	public String getTmpExpression() {
		return tmpExpression;
	}

	public void setTmpExpression(String tmpExpression) {
		this.tmpExpression = tmpExpression;
	}
	
	/**
	 * Restores the expression from the button key, discarding any value set through
	 * setTmpExpression.
	 */
	public void resetTmpExpression(){
		this.tmpExpression = this.buttonKey.getEnableExpression();
	}
	
	public TableButtonUI() {
	}

	public TableButtonUI(ButtonKey buttonKey, AbstractGridPanel gridPanel) {
		super(buttonKey.getId(), buttonKey.getTitle(), buttonKey.getPageId(),
				buttonKey.getAccelerateKey(),
				buttonKey.getConfirmMessage(),buttonKey.isInvisible());
		button.setGridPanel(gridPanel);
		this.buttonKey = buttonKey;
		this.gridPanel = gridPanel;
		gridPanel.addListSelectionListener(this);
		// Starts disabled until a selection event re-evaluates it; subclasses that should always
		// be active call setEnabled(true) after this constructor.
		this.setEnabled(false);
	}

	public void setEnabled(boolean tf) {
		button.setEnabled(tf);
	}
	
	public boolean getEnabled(){
		return button.isEnabled();
	}

	public void valueChanged(ListSelectionEvent e) {
		setEnabled(tableJudgeEnabled((AbstractGridPanel) e.getSource()));
	}

	public boolean tableJudgeEnabled(AbstractGridPanel table) {
		// formJudgeEnabled acts as a gate: when it is false, the table-based check is not
		// consulted at all.
		if (formJudgeEnabled()) {
			return super.tableJudgeEnabled(table);
		}
		return false;
	}

	public void onDoubleClicked(final Widget source) {
		// Deferred so the check and click run after the current event handling has finished,
		// rather than inside the double-click dispatch.
		DeferredCommand.add(new Command() {
			public void execute() {
				if (tableJudgeEnabled((AbstractGridPanel) source)) {
					onClick(TableButtonUI.this.button);
				}
			}
		});
	}

	public void onClick(Object sender) {

	}
}
