// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.widgets.grid;

import java.util.ArrayList;
import java.util.List;

import com.google.gwt.dom.client.NativeEvent;
import com.gwtext.client.data.Record;
import com.gwtext.client.widgets.grid.event.RowSelectionListener;

/** The selected rows of a grid (records, in the order selected). */
public class RowSelectionModel {
    private final boolean singleSelect;
    private final List<Record> selections = new ArrayList<Record>();
    private final List<RowSelectionListener> listeners = new ArrayList<RowSelectionListener>();
    GridPanel grid;

    public RowSelectionModel() {
        this(false);
    }

    public RowSelectionModel(boolean singleSelect) {
        this.singleSelect = singleSelect;
    }

    public Record[] getSelections() {
        return selections.toArray(new Record[selections.size()]);
    }

    public Record getSelected() {
        return selections.isEmpty() ? null : selections.get(0);
    }

    /** Selects only this row. */
    public void selectRow(int row) {
        Record r = recordAt(row);
        if (r != null && !(selections.size() == 1 && selections.get(0) == r)) {
            selections.clear();
            selections.add(r);
            changed();
        }
    }

    public void addListener(RowSelectionListener l) {
        listeners.add(l);
    }

    boolean isSelected(Record r) {
        return selections.contains(r);
    }

    /** A click on a row: ctrl/meta adds or removes it, a plain click selects only it. */
    void onRowClick(int row, boolean onChecker, NativeEvent e) {
        // Shift is not read here, so a shift-click selects only that row. In GWT-Ext, a
        // shift-click selects the range from the last selected row.
        if (!singleSelect && (e.getCtrlKey() || e.getMetaKey())) {
            toggleRow(row);
        } else {
            selectRow(row);
        }
    }

    void toggleRow(int row) {
        Record r = recordAt(row);
        if (r != null) {
            if (!selections.remove(r)) {
                if (singleSelect) {
                    selections.clear();
                }
                selections.add(r);
            }
            changed();
        }
    }

    void selectAll(boolean all) {
        selections.clear();
        if (all && grid != null && grid.getStore() != null) {
            Record[] rs = grid.getStore().getRecords();
            for (int i = 0; i < rs.length; i++) {
                selections.add(rs[i]);
            }
        }
        changed();
    }

    /** After the store changed: drops records that are gone. */
    void retain(Record[] records) {
        List<Record> keep = new ArrayList<Record>();
        for (int i = 0; i < records.length; i++) {
            if (selections.contains(records[i])) {
                keep.add(records[i]);
            }
        }
        if (keep.size() != selections.size()) {
            selections.clear();
            selections.addAll(keep);
            changed();
        }
    }

    private Record recordAt(int row) {
        if (grid == null || grid.getStore() == null) {
            return null;
        }
        Record[] rs = grid.getStore().getRecords();
        return row >= 0 && row < rs.length ? rs[row] : null;
    }

    private void changed() {
        if (grid != null) {
            grid.refreshSelection();
        }
        for (RowSelectionListener l : new ArrayList<RowSelectionListener>(listeners)) {
            l.onSelectionChange(this);
        }
    }
}
