// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.widgets.grid;

import java.util.ArrayList;
import java.util.List;

import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.InputElement;
import com.google.gwt.dom.client.NativeEvent;
import com.google.gwt.dom.client.TableCellElement;
import com.google.gwt.dom.client.TableRowElement;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.ContextMenuEvent;
import com.google.gwt.event.dom.client.ContextMenuHandler;
import com.google.gwt.event.dom.client.DoubleClickEvent;
import com.google.gwt.event.dom.client.DoubleClickHandler;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.Widget;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.data.Record;
import com.gwtext.client.data.Store;
import com.gwtext.client.data.StoreListener;
import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.grid.event.GridListener;
import com.gwtext.client.widgets.grid.event.GridRowListener;

/** A table of the records of a store: a header row, then one row per record. */
public class GridPanel extends Panel {
    private static final int CLICK = 0, DBLCLICK = 1, CONTEXTMENU = 2;

    private final FlexTable table = new FlexTable();
    private final List<GridListener> gridListeners = new ArrayList<GridListener>();
    private final List<GridRowListener> rowListeners = new ArrayList<GridRowListener>();
    private Store store;
    private ColumnModel columnModel;
    private RowSelectionModel selectionModel;
    private boolean stripeRows;
    private final StoreListener storeListener = new StoreListener() {
        public void onDataChanged(Store s) {
            if (s == store) {
                refresh();
                selectionModel.retain(s.getRecords());
            }
        }
    };

    public GridPanel() {
        table.setStyleName("gx-grid");
        table.setCellSpacing(0);
        getBody().add(table);
        setSelectionModel(new RowSelectionModel());
        table.addDomHandler(new ClickHandler() {
            public void onClick(ClickEvent e) {
                onTableEvent(e.getNativeEvent(), CLICK);
            }
        }, ClickEvent.getType());
        table.addDomHandler(new DoubleClickHandler() {
            public void onDoubleClick(DoubleClickEvent e) {
                onTableEvent(e.getNativeEvent(), DBLCLICK);
            }
        }, DoubleClickEvent.getType());
        table.addDomHandler(new ContextMenuHandler() {
            public void onContextMenu(ContextMenuEvent e) {
                onTableEvent(e.getNativeEvent(), CONTEXTMENU);
            }
        }, ContextMenuEvent.getType());
    }

    public void setStore(Store s) {
        store = s;
        s.addStoreListener(storeListener);
        refresh();
    }

    Store getStore() {
        return store;
    }

    public void setColumnModel(ColumnModel cm) {
        columnModel = cm;
        refresh();
    }

    ColumnModel getColumnModel() {
        return columnModel;
    }

    public void setSelectionModel(RowSelectionModel sm) {
        selectionModel = sm;
        sm.grid = this;
        refresh();
    }

    public RowSelectionModel getSelectionModel() {
        return selectionModel;
    }

    public void setStripeRows(boolean b) {
        stripeRows = b;
        refresh();
    }

    /**
     * Ignored in this stub. In GWT-Ext, this decides whether the header menu lets the user hide
     * columns.
     */
    public void setEnableColumnHide(boolean b) {
    }

    /**
     * Ignored in this stub, which shows no header menu. GWT-Ext shows a sort and column menu on
     * the header when this is on.
     */
    public void setEnableHdMenu(boolean b) {
    }

    /**
     * Ignored in this stub, so columns stay in model order. GWT-Ext lets the user drag headers to
     * reorder columns when this is on.
     */
    public void setEnableColumnMove(boolean b) {
    }

    /**
     * Ignored in this stub. GWT-Ext masks the grid while its store loads when this is on.
     */
    public void setLoadMask(boolean b) {
    }

    /**
     * Ignored in this stub, so rows cannot be dragged. GWT-Ext enables dragging of selected rows
     * when this is on.
     */
    public void setEnableDragDrop(boolean b) {
    }

    public void addGridListener(GridListener l) {
        gridListeners.add(l);
    }

    public void addGridRowListener(GridRowListener l) {
        rowListeners.add(l);
    }

    /** Draws header and rows again. */
    void refresh() {
        table.removeAllRows();
        if (columnModel == null) {
            return;
        }
        BaseColumnConfig[] cols = columnModel.columns;
        int c = 0;
        for (int i = 0; i < cols.length; i++) {
            if (!cols[i].hidden) {
                table.setHTML(0, c, cols[i].getHeaderHtml(this));
                if (cols[i].width > 0) {
                    table.getCellFormatter().setWidth(0, c, cols[i].width + "px");
                }
                c++;
            }
        }
        table.getRowFormatter().setStyleName(0, "gx-grid-hd");
        Record[] rs = store == null ? new Record[0] : store.getRecords();
        for (int r = 0; r < rs.length; r++) {
            for (int i = 0; i < cols.length; i++) {
                if (!cols[i].hidden) {
                    renderCell(r, i);
                }
            }
        }
        refreshSelection();
    }

    /** Draws the cell of row (store index) and column (column model index). */
    void renderCell(int row, int col) {
        BaseColumnConfig cc = columnModel.columns[col];
        CellMetadata metadata = new CellMetadata();
        String html = cc.renderCell(this, store.getRecords()[row], row, col, store, metadata);
        int c = visibleIndex(col);
        table.setHTML(row + 1, c, html == null || html.length() == 0 ? "&#160;" : html);
        table.getCellFormatter().setStyleName(row + 1, c, metadata.cssClass == null ? "" : metadata.cssClass);
        if (cc.align != null) {
            table.getCellFormatter().getElement(row + 1, c).getStyle().setProperty("textAlign", cc.align);
        }
    }

    void placeWidget(int row, int col, Widget w) {
        table.setWidget(row + 1, visibleIndex(col), w);
    }

    /** Shows which rows are selected (row style and check boxes). */
    void refreshSelection() {
        if (columnModel == null || store == null) {
            return;
        }
        BaseColumnConfig[] cols = columnModel.columns;
        Record[] rs = store.getRecords();
        for (int i = 0; i < cols.length; i++) {
            if (cols[i] instanceof CheckboxColumnConfig && !cols[i].hidden) {
                table.setHTML(0, visibleIndex(i), cols[i].getHeaderHtml(this));
                for (int r = 0; r < rs.length; r++) {
                    renderCell(r, i);
                }
            }
        }
        for (int r = 0; r < rs.length; r++) {
            table.getRowFormatter().setStyleName(r + 1, selectionModel.isSelected(rs[r]) ? "gx-grid-sel"
                    : stripeRows && r % 2 == 1 ? "gx-grid-alt" : "");
        }
    }

    private int visibleIndex(int col) {
        int c = 0;
        for (int i = 0; i < col; i++) {
            if (!columnModel.columns[i].hidden) {
                c++;
            }
        }
        return c;
    }

    private int modelIndex(int visible) {
        BaseColumnConfig[] cols = columnModel.columns;
        for (int i = 0, c = 0; i < cols.length; i++) {
            if (!cols[i].hidden && c++ == visible) {
                return i;
            }
        }
        return -1;
    }

    private void onTableEvent(NativeEvent e, int type) {
        EventObject eo = new EventObject(e);
        if (type == CONTEXTMENU) {
            for (GridListener l : new ArrayList<GridListener>(gridListeners)) {
                l.onContextMenu(eo);
            }
        }
        Element target = Element.as(e.getEventTarget());
        if ("INPUT".equalsIgnoreCase(target.getTagName()) && !"checkbox".equalsIgnoreCase(InputElement.as(target).getType())) {
            return; // inside a cell editor
        }
        Element td = target;
        while (td != null && td != table.getElement() && !"TD".equalsIgnoreCase(td.getTagName())) {
            td = td.getParentElement();
        }
        if (td == null || td == table.getElement() || columnModel == null) {
            return;
        }
        int row = TableRowElement.as(td.getParentElement()).getRowIndex() - 1;
        int col = modelIndex(TableCellElement.as(td).getCellIndex());
        boolean onChecker = col >= 0 && columnModel.columns[col] instanceof CheckboxColumnConfig;
        if (row < 0) {
            if (type == CLICK && onChecker) {
                int count = store == null ? 0 : store.getCount();
                selectionModel.selectAll(!(count > 0 && selectionModel.getSelections().length == count));
            }
            return;
        }
        List<GridRowListener> ls = new ArrayList<GridRowListener>(rowListeners);
        if (type == CLICK) {
            selectionModel.onRowClick(row, onChecker, e);
            for (GridRowListener l : ls) {
                l.onRowClick(this, row, eo);
            }
            onCellClick(row, col, 1);
        } else if (type == DBLCLICK) {
            for (GridRowListener l : ls) {
                l.onRowDblClick(this, row, eo);
            }
            onCellClick(row, col, 2);
        } else {
            for (GridRowListener l : ls) {
                l.onRowContextMenu(this, row, eo);
            }
        }
    }

    /** A click (clicks = 1) or double click (2) on a cell. */
    void onCellClick(int row, int col, int clicks) {
    }
}
