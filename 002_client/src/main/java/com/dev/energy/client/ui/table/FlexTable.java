package com.dev.energy.client.ui.table;

import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.ui.HTMLTable;

/**
 * <p>
 * Description: 对google的FlexTable进行扩展
 * </p>
 * 
 * 
 */
public class FlexTable extends HTMLTable {
    /**
     * 
     * <p>
     * Description: 扩展的单元格类
     * </p>
     * 
     * 
     */
    public class FlexCellFormatter extends HTMLTable.CellFormatter {

        /**
         * <p>
         * Creates a cell formatter.
         * </p>
         */
        public FlexCellFormatter() {
            super();
        }

        /**
         * <p>
         * Gets the colspan attribute associated with a cell.
         * </p>
         * 
         * @see #setColSpan
         * @param row
         *            the row index of the cell to be accessed
         * @param column
         *            the cell index of the cell to be accessed
         * @return the colspan attribute
         */
        public int getColSpan(int row, int column) {
            // getElement does not create the cell, so row and column must already exist.
            return DOM.getIntAttribute(getElement(row, column), "colSpan");
        }

        /**
         * <p>
         * Gets the rowspan attribute associated with a cell.
         * </p>
         * 
         * @see #setRowSpan
         * @param row
         *            the row index of the cell to be accessed
         * @param column
         *            the cell index of the cell to be accessed
         * @return the rowspan attribute
         */
        public int getRowSpan(int row, int column) {
            return DOM.getIntAttribute(getElement(row, column), "rowSpan");
        }

        /**
         * <p>
         * Sets the colspan attribute associated with a cell.
         * </p>
         * 
         * @see #setRowSpan
         * @param row
         *            the row index of the cell to be accessed
         * @param column
         *            the cell index of the cell to be accessed
         * 
         * @param colSpan
         *            the new column span value
         */
        public void setColSpan(int row, int column, int colSpan) {
            // ensureElement goes through prepareCell, so setting a span on a cell beyond the table
            // first adds the missing rows and cells.
            DOM.setIntAttribute(ensureElement(row, column), "colSpan", colSpan);
        }

        /**
         * <p>
         * Sets the rowspan attribute associated with a cell.
         * </p>
         * 
         * @see #setColSpan
         * @param row
         *            the row index of the cell to be accessed
         * @param column
         *            the cell index of the cell to be accessed
         * @param rowSpan
         *            the new row span value
         */
        public void setRowSpan(int row, int column, int rowSpan) {
            DOM.setIntAttribute(ensureElement(row, column), "rowSpan", rowSpan);
        }
    }

    /**
     * <p>
     * Constructor
     * </p>
     */
    public FlexTable() {
        // Setup the formatters
        setCellFormatter(new FlexCellFormatter());
        // The cell formatter must stay a FlexCellFormatter because getFlexCellFormatter casts to
        // it.
        setRowFormatter(new RowFormatter());
    }

    /**
     * <p>
     * 增加一个单元格
     * </p>
     * 
     * @param row
     */
    public void addCell(int row) {
        // Appends at the end of the row; the row must already exist, since getCellCount checks its
        // bounds.
        insertCell(row, getCellCount(row));
    }

    /**
     * <p>
     * 得到给定行的单元格数
     * </p>
     * 
     * @param row
     */
    public int getCellCount(int row) {
        checkRowBounds(row);
        return super.getDOMCellCount(row);
    }

    /**
     * <p>
     * Gets the flexCellFormatter
     * </p>
     * 
     * @return the cellFormatter
     */
    public FlexCellFormatter getFlexCellFormatter() {
        return (FlexCellFormatter) getCellFormatter();
    }

    /**
     * <p>
     * 得到行数
     * </p>
     * 
     * @return
     */
    public int getRowCount() {
        return getDOMRowCount();
    }

    /**
     * <p>
     * Inserts a cell into the table.
     * </p>
     * 
     * @param beforeRow
     *            the row in which to insert the cell
     * @param beforeColumn
     *            the column before which to insert the new cell
     */
    @Override
    public void insertCell(int beforeRow, int beforeColumn) {
        super.insertCell(beforeRow, beforeColumn);
    }

    /**
     * <p>
     * Inserts a row into the table.
     * </p>
     * 
     * @param beforeRow
     *            the row before which to insert the new row
     * @return
     */
    @Override
    public int insertRow(int beforeRow) {
        return super.insertRow(beforeRow);
    }

    /**
     * <p>
     * Removes a cell from the table.
     * </p>
     * 
     * @param row
     *            the row to delete
     * @param col
     *            the column to delete
     */
    @Override
    public void removeCell(int row, int col) {
        super.removeCell(row, col);
    }

    /**
     * <p>
     * Removes a set of cells from the table.
     * </p>
     * 
     * @param row
     *            the row to delete
     * @param column
     *            the start column to delete
     * @param num
     *            number of cells to delete
     */
    public void removeCells(int row, int column, int num) {
        // The same index is removed repeatedly because each removal shifts later cells left; row
        // 0, column 2, num 3 removes the original cells 2, 3 and 4.
        for (int i = 0; i < num; i++) {
            removeCell(row, column);
        }
    }

    /**
     * <p>
     * Removes a row from the table.
     * </p>
     * 
     * @param row
     *            the row to delete
     */
    @Override
    public void removeRow(int row) {
        super.removeRow(row);
    }

    /**
     * <p>
     * 准备指定的单元格，这样可以通过FlexTable进行访问
     * </p>
     * 
     * @param row
     * @param column
     */
    protected void prepareCell(int row, int column) {
        prepareRow(row);

        // 如果列小于0，抛出越界异常
        if (column < 0) {
            throw new IndexOutOfBoundsException(
                "Cannot create a column with a negative index: " + column);
        }

        int cellCount = getCellCount(row);
        // Adds cells until the column exists: with 2 cells and column 4, cells 2, 3 and 4 are
        // added; nothing is added if the column already exists.
        for (int i = cellCount; i <= column; i++) {
            addCell(row);
        }
    }

    /**
     * <p>
     * Prepares the specified row so that it may be accessed by the FlexTable.
     * </p>
     * 
     * @param row
     *            the index of the row to be prepared
     */
    protected void prepareRow(int row) {
        // If the row index is less than 0, throw an exception immediately
        if (row < 0) {
            throw new IndexOutOfBoundsException(
                "Cannot create a row with a negative index: " + row);
        }

        // Add rows until the requested row exists
        int rowCount = getRowCount();
        // With 3 rows and row 5 requested, rows 3, 4 and 5 are inserted; nothing is inserted if
        // the row exists.
        for (int i = rowCount; i <= row; i++) {

            insertRow(i);
        }
    }

    /**
     * <p>
     * Description: 得到具有最大列的行
     * </p>
     */
    public int[] getRowsWithMaxColumn() {
        // Room for at least ten indices and for every row; unfilled slots stay 0, which never
        // names a matching row because the scan starts at row 1.
        int[] rows = new int[Math.max(10, getRowCount())];
        int max = getMaxColumn();
        int j = 0;
        for (int i = 1; i < getRowCount(); i++) {
            if (max == getCellCount(i)) {
                rows[j] = i;
                j++;
            }
        }
        return rows;
    }

    /**
     * <p>
     * Description: 得到具有最大列的第一行
     * </p>
     */
    public int getRowWithMaxCell() {
        int max = getMaxColumn();
        // Row 0 is never considered. getMaxColumn reads row 1 through a bounds-checked call, so
        // the table needs at least two rows.
        for (int i = 1; i < getRowCount(); i++) {
            if (max == getCellCount(i)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 
     * <p>
     * Description: 得到最大列数
     * </p>
     */
    private int getMaxColumn() {
        // Maximum over rows 1 to the last row; row 0 does not count.
        int max = getCellCount(1);
        for (int i = 2; i < getRowCount(); i++) {
            if (max < getCellCount(i)) {
                max = getCellCount(i);
            }
        }
        return max;
    }

}
