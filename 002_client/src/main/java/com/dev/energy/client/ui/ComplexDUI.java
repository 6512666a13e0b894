/*
 * A composite input that holds its own inner FormTable of child inputs and shows that table as one
 * widget inside an outer FormTable. addToTable registers it with the outer table and places the
 * indented panel built by init. setValue either switches child visibility from a list of booleans,
 * rebuilding the inner grid, or fills the children from a map. getValue collects the child values
 * by id, and validate returns the first message from a visible child.
 */
package com.dev.energy.client.ui;

import com.dev.energy.client.config.page.UIConfig;
import com.dev.energy.client.ui.event.UIEvent;
import com.dev.energy.client.ui.page.FormPage;
import com.dev.energy.client.ui.page.IPage;
import com.dev.energy.client.ui.table.FlexTable;
import com.dev.energy.client.ui.table.FormTable;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComplexDUI extends AbstractUI{
	/**
	 * Inner table holding the child inputs; its grid is what getInputWidget returns and what init
	 * embeds.
	 */
	protected final FormTable form;

	/**
	 * These three fields are only stored and exposed through the accessors below; nothing in this
	 * class reads them.
	 */
	private String type;
	private int rows;
	private int cols;

    public ComplexDUI() {
        this.form = new FormTable();
    }

    public ComplexDUI(IPage ownerPage) {
        this.form = new FormTable();
        // The cast requires ownerPage to be a FormPage, otherwise it throws ClassCastException.
        this.form.setPage((FormPage)ownerPage);
    }

	public FormTable getForm() {
		return form;
	}

	public void addToForm(List<UIConfig> configs) {
		form.addUIs(configs);
	}

	@Override
	public Widget getInputWidget() {
		return form.getForm();
	}

	@Override
	public void eventOccur(UIEvent event) {
		Object obj = event.getValue();
		setValue(obj);
	}

	@Override
	public Widget[] init() {
			// Returns a one-element array: a 20px empty panel followed by the inner grid, which
			// indents the nested form.
			Widget[] widgets = new Widget[1];

			HorizontalPanel hp = new HorizontalPanel();
			HorizontalPanel l = new HorizontalPanel();

			l.setWidth("20px");
			hp.add(l);

			hp.add(getInputWidget());
			widgets[0] = hp;
		return widgets;
	}

	@Override
	public void removeUIFromFormTable() {
		// Child values are reset before the grid is emptied.
		this.resetValueIfNecessary(); 
		removeAllFromFormTable();
	}

	@Override
	public void addToTable(FormTable formTable) {
		this.formTable = formTable;
		// The composite joins the outer table's input list even when hidden; only the layout below
		// is skipped.
		formTable.getInputWidgets().add(this);
		if (isNotVisible()){
			return;
		}
		FlexTable form = formTable.getForm();
		Widget[] widgets = this.init();

		int alignRow = 0;
		int alignCol = 0;

		// Row and column both set: the logical column maps to grid column column*2, so column 1
		// lands in grid column 2.
		if (this.row != -1 && this.column != -1){
			int actualCol = this.column * 2;
			form.setWidget(this.row, actualCol, widgets[0]);
			alignRow = this.row;
			alignCol = actualCol;
		}else if (this.row != -1 && this.column == -1){
			alignRow = this.row;
			alignCol = formTable.addToRow(widgets[0], this.row);
			formTable.setColumn(alignCol);
		}else{
			// Neither is set: the widget starts a new row at the end, in column 0.
			int rowCount = form.getRowCount();
			form.setWidget(rowCount, 0, widgets[0]);
			alignRow = rowCount;
			alignCol = 0;
		}
		if (this.span > 1){
			form.getFlexCellFormatter().setColSpan(alignRow, alignCol, this.span);
		}
		form.getCellFormatter().setAlignment(alignRow, alignCol,HasHorizontalAlignment.ALIGN_LEFT, HasVerticalAlignment.ALIGN_MIDDLE);
	}
	@Override
	protected void resetValue() {
		this.form.resetInputWidgets();
	}

	private void removeAllFromFormTable(){
		this.form.getForm().clear();
		int rowCount = form.getForm().getRowCount();
		// Rows are removed from last to first so the indexes still to be deleted stay valid.
		for (int i = rowCount - 1; i >= 0; i--) {
			this.form.getForm().removeRow(i);
		}
	}
	@Override
	public void setValue(Object value) {
		if (value == null){
			return;
		}
		// Each Boolean matches the child at the same position. The grid is emptied first, then
		// only children flagged true are reinserted. A child that is not an AbstractUI still uses
		// up an index, and a list longer than the child list makes get throw.
		if (value instanceof List){
			List<Boolean> bList = (List)value;
			if (!bList.isEmpty()){
				int index = 0;
				removeAllFromFormTable();
				for (Boolean dis : bList){
					InputUI ui = this.form.getInputUIs().get(index++);
					if (ui instanceof AbstractUI){
						((AbstractUI)ui).setVisible(dis);
						if (dis){
							((AbstractUI)ui).insertUIIntoFormTable();
						}
					}
				}
			}
		}
		// Checked separately from the list case; a map is handed to initInputUI with a null second
		// argument.
		if (value instanceof  Map){
			form.initInputUI((Map)value, null);
		}
	}

	@Override
	public Object getValue() {
		// Keys are child ids, so children sharing an id keep only the last value.
		Map params = new HashMap();
		for (InputUI ui : form.getInputUIs()){
			params.put(ui.getId(), ui.getValue());
		}
		return params;
	}
	@Override
	public String validate() {
		List<InputUI> inputUIs = this.form.getInputUIs();
		// Only AbstractUI children whose widget is visible are checked; the first non-null message
		// wins, and null means every checked child passed.
		for(InputUI inputUI : inputUIs){
			if (inputUI instanceof AbstractUI){
				if (inputUI.getInputWidget().isVisible()){
					String mess = inputUI.validate();
					if (mess != null){
						return mess;
					}
				}
			}
		}
		return null;
	}

	@Override
	public void registerEventSource() {
		//不会用到，对于ComplexDUI，其内部的AbstractUI已经被其formTable注册过了
	}

    public int getCols() {
        return cols;
    }

    public void setCols(int cols) {
        this.cols = cols;
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
