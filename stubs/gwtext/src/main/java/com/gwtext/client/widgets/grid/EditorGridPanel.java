// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.widgets.grid;

import com.google.gwt.event.dom.client.BlurEvent;
import com.google.gwt.event.dom.client.BlurHandler;
import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.event.dom.client.KeyDownHandler;
import com.gwtext.client.data.Record;
import com.gwtext.client.widgets.form.Field;

/** A grid whose columns with an editor are edited in place; the value goes back into the record. */
public class EditorGridPanel extends GridPanel {
    private int clicksToEdit = 2;
    private Field activeField;
    private Record editRecord;
    private String editDataIndex;
    private int editRow;
    private int editCol;

    public EditorGridPanel() {
    }

    public void setClicksToEdit(int n) {
        clicksToEdit = n;
    }

    void onCellClick(int row, int col, int clicks) {
        if (clicks != clicksToEdit || col < 0 || (activeField != null && row == editRow && col == editCol)) {
            return;
        }
        BaseColumnConfig cc = getColumnModel().columns[col];
        if (cc instanceof ColumnConfig && ((ColumnConfig) cc).editor != null) {
            startEditing(row, col, (ColumnConfig) cc);
        }
    }

    private void startEditing(int row, int col, ColumnConfig cc) {
        completeEdit();
        final Field field = cc.editor.field;
        if (!cc.editor.wired) {
            cc.editor.wired = true;
            field.addDomHandler(new BlurHandler() {
                public void onBlur(BlurEvent e) {
                    if (activeField == field) {
                        completeEdit();
                    }
                }
            }, BlurEvent.getType());
            field.addDomHandler(new KeyDownHandler() {
                public void onKeyDown(KeyDownEvent e) {
                    if (activeField != field) {
                        return;
                    }
                    if (e.getNativeKeyCode() == KeyCodes.KEY_ENTER) {
                        completeEdit();
                    } else if (e.getNativeKeyCode() == KeyCodes.KEY_ESCAPE) {
                        activeField = null;
                        renderCell(editRow, editCol);
                    }
                }
            }, KeyDownEvent.getType());
        }
        editRecord = getStore().getRecords()[row];
        editDataIndex = cc.dataIndex;
        editRow = row;
        editCol = col;
        Object value = editRecord.getAsObject(editDataIndex);
        field.setRawValue(value == null ? "" : value.toString());
        field.setWidth("100%");
        activeField = field;
        placeWidget(row, col, field);
        field.focus();
    }

    private void completeEdit() {
        if (activeField != null) {
            Field field = activeField;
            activeField = null;
            // This stub always stores the field's raw text, even for a number field. GWT-Ext
            // stores the field's value, and only when it changed.
            editRecord.set(editDataIndex, field.getRawValue());
            renderCell(editRow, editCol);
        }
    }

    void refresh() {
        activeField = null;
        super.refresh();
    }
}
