/*
 * Holds one table row as two lists: raw columnValues and displayColumnValues, which are shown to
 * the user. addColumnValue appends to both lists, while addDisplayColumnValue appends to the
 * display list only. equals and hashCode use the first raw value as the row key, and compareTo
 * orders rows by the column at sortColIndex. IsSerializable lets GWT RPC carry rows between client
 * and server.
 */
package com.dev.energy.client.ui.table;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Description: 用于管理每一行数据
 * </p>
 * 
 */
public class RowData implements Comparable, IsSerializable {
    private List columnValues = new ArrayList();

    protected List displayColumnValues = new ArrayList();

    int sortColIndex = 0;

    /**
     * 判断是否相等条件是columnValues的第一个对象（主键）相等
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof RowData)) {
            return false;
        }
        RowData castOther = (RowData) other;
        // Both rows must have a non-null Long at index 0; an empty list, a null id or another type
        // makes this throw instead of returning false.
        Long id = (Long) columnValues.get(0);
        Long castId = (Long) castOther.columnValues.get(0);
        return id.equals(castId);
    }

    /**
     * <p>
     * Description: 添加列值，同时添加为显示值
     * </p>
     * 
     * @param value
     */
    public void addColumnValue(Object value) {
        columnValues.add(value);
        displayColumnValues.add(value);
    }

    /**
     * <p>
     * Description: 添加单独列的显示内容
     * </p>
     * 
     * @param value
     */
    public void addDisplayColumnValue(Object value) {
        // Only the display list grows, so after this call a display index can point at a different
        // column than the same raw index.
        displayColumnValues.add(value);
    }

    public Object getDisplayColumnValue(int index) {
        Object value = displayColumnValues.get(index);
        if (value == null) {
            // A null display value is shown as "-".
            return "-";
        } else {
            return value;
        }
    }

    public Object getColumnValue(int index) {
        Object value = columnValues.get(index);
        if (value == null) {
            return null;
        } else {
            return value;
        }
    }

    public void setColumnValue(int index, Object value) {
        columnValues.set(index, value);
    }

    public List getColumnValues() {
        return columnValues;
    }

    public int getColumnSize() {
        return columnValues.size();
    }

    public List getDisplayColumnValues() {
        return displayColumnValues;
    }

    /**
     * @param displayColumnValues 要设置的 displayColumnValues
     */
    public void setDisplayColumnValues(List displayColumnValues) {
        this.displayColumnValues = displayColumnValues;
    }

    public void setColumnValues(List columnValues) {
        this.columnValues = columnValues;
    }

    /**
     * @return sortColIndex
     */
    public int getSortColIndex() {
        return sortColIndex;
    }

    /**
     * @param sortColIndex 要设置的 sortColIndex
     */
    public void setSortColIndex(int sortColIndex) {
        this.sortColIndex = sortColIndex;
    }

    @Override
    public int compareTo(Object other) {
        if (other == null) {
            return -1;
        }
        RowData otherRow = (RowData) other;
        // Both values at sortColIndex must be mutually Comparable, and this row's value must be
        // non-null. A null argument returns -1.
        Comparable obj1 = (Comparable) this.getColumnValue(sortColIndex);
        Comparable obj2 = (Comparable) otherRow.getColumnValue(sortColIndex);
        return obj1.compareTo(obj2);
    }

    private void addNullColumns(int index) {
        // Pads with nulls until index is valid; with size 2 and index 4, nulls are added at
        // indexes 2, 3 and 4.
        for (int i = columnValues.size(); i <= index; i++) {
            columnValues.add(null);
        }
    }

    @Override
    public String toString() {
        // Joins the raw values with commas, and nulls print as "null": values 5, null and "a" give
        // "5,null,a".
        String value = "";
        for (int i = 0; i < columnValues.size(); i++) {
            if (i == 0) {
                value += columnValues.get(i);
            } else {
                value += "," + columnValues.get(i);
            }
        }
        return value;
    }

    /**
     * @return 是否对列的内容有任何添加
     */
    public boolean isEmpty() {
        return columnValues.isEmpty();
    }

    /**
     * @param valueIndex 要获得的列
     * @return 列的Double值
     */
    public double getColumnDouble(int valueIndex) {
        // An index past the end, a null value or non-numeric text all yield 0; "12.5" yields 12.5.
        // A negative index still throws from get.
        if (valueIndex >= columnValues.size()) {
            return 0;
        }
        double result = 0;
        try {
            Object value = this.getColumnValue(valueIndex);
            if (value != null) {
                result = Double.valueOf(value.toString()).doubleValue();
            }
        } catch (NumberFormatException e) {
            // 非数字时返回0
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Uses the same first-column key as equals, so equal rows hash alike; an empty row or a
        // null key gives 0.
        Object id = columnValues.isEmpty() ? null : columnValues.get(0);
        return id == null ? 0 : id.hashCode();
    }

    /**
     * 
     *<p>Title: convertListIds</p>
     *<p>Description: 把（每行的）columnValues中得Id转换成List </p>
     * @return
     */
    public List<Long> convertListIds() {
        List<Long> ids = new ArrayList();
        for (Object obj : columnValues) {
            // Only Number values are kept. Double and Float are truncated, so 2.8 becomes 2, and
            // Integer is widened. Other Number types go through their string form, which throws
            // NumberFormatException for non-integer text. For the values 7L, "x", 2.8 and null the
            // result is 7 and 2.
            if (obj != null && obj instanceof Number) {
                if (obj instanceof Double) {
                    ids.add(new Long(((Double) obj).longValue()));
                    continue;
                } else if (obj instanceof Float) {
                    ids.add(new Long(((Float) obj).longValue()));
                    continue;
                } else if (obj instanceof Integer) {
                    ids.add(new Long(((Integer) obj).longValue()));
                    continue;
                }
                ids.add(Long.valueOf(obj + ""));
            }
        }
        return ids;
    }

}
