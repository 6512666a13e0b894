/*
 * Describes one table column on the client: where its value comes from (field, property,
 * valueIndex), how it is shown (title, width, format, colour, alignment), and whether it is
 * visible, exported, sorted or totalled. It also records which input widget and validator edit the
 * column. The class is a GWT-serializable bean, so apart from the two convenience constructors,
 * the string-parsing setters and toString, every member just stores or returns a field.
 */
package com.dev.energy.client.config.page;

import com.google.gwt.user.client.rpc.IsSerializable;

public class ColumnProperty implements IsSerializable {

    /**
     * Type names are kept as plain strings; dataType is an unchecked string and nothing in this
     * class compares it with these constants.
     */
    public static final String ENUM = "enum";

    public static final String BOOLEAN = "boolean";

    public static final String DATE = "date";

    public static final String STRING = "string";

    public static final String INTEGER = "integer";

    public static final String DOUBLE = "double";

    public static final String LONG = "long";

    /**
     * 列抬头信息
     */
    protected String title;

    /**
     * 对应于Data Provider中的名字
     */
    protected String field;

    /**
     * 字段（property）名
     */
    protected String property;

    /**
     * Width is kept as text, and no parsing or unit handling happens in this class.
     */
    protected String width;

    protected String dataType;

    /**
     * 显示数据用的Renderer
     */
    protected String format;

    /**
     * 真正执行format的比如（String）参数
     */
    protected String formatParam;

    protected String color;

    protected String horizonAlign;

    protected String verticalAlign;

    /**
     * A new column starts visible, exportable and not sortable; the table constructor overrides
     * only visibility.
     */
    protected boolean visible = true;

    protected boolean exportExcel = true;

    protected boolean sortable = false;

    /**
     * 0为升序 非0为降序 -1表示没有
     */
    protected int sortDirection = -1;

    /**
     * value的序号
     */
    protected int valueIndex;

    /**
     * 列序号
     */
    protected int index;

    /**
     * 排序优先级
     */
    protected int sortIndex = 0;

    /**
     * Free text that is stored and returned without any check.
     */
    protected String sortType;

    /**
     * 以下属性专门用于Table里
     */
    private boolean currentSum = false;

    /**
     * These four total flags are private, unlike the other fields, so subclasses reach them only
     * through their accessors.
     */
    private boolean currentAvg = false;

    private boolean totalSum = false;

    private boolean totalAvg = false;

    /**
     * The editing widget and its validator are stored as names only and are not resolved here.
     */
    protected String inputUI;

    protected String inputUIValidator;

    public ColumnProperty() {

    }

    /**
     * 这个构造构造用于Table
     */
    public ColumnProperty(String field, int valueIndex, String title, String property, String width, boolean visible,
            String dataType, String format, String formatParam, String color, String horizonAlign, String verticalAlign) {
        this.field = field;
        this.valueIndex = valueIndex;
        // Both index and valueIndex take the valueIndex argument, so a column is first placed at
        // the position of its value until setIndex moves it; exportExcel, sortable, sortIndex and
        // sortDirection keep their defaults.
        this.index = valueIndex;
        this.title = title;
        this.property = property;
        this.width = width;
        this.format = format;
        this.formatParam = formatParam;
        this.color = color;
        this.horizonAlign = horizonAlign;
        this.verticalAlign = verticalAlign;
        this.visible = visible;
        this.dataType = dataType;
    }

    public ColumnProperty(int valueIndex, String title, String property, String width, boolean visible, String format,
            String formatParam, String color, String horizonAlign, String verticalAlign) {
        // Delegates with field and dataType both null; for example, valueIndex 2 gives field null,
        // valueIndex 2 and index 2.
        this(null, valueIndex, title, property, width, visible, null, format, formatParam, color, horizonAlign,
                verticalAlign);
    }

    public String getProperty() {
        return property;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public boolean isExportExcel() {
        return exportExcel;
    }

    public void setExportExcel(boolean exportExcel) {
        this.exportExcel = exportExcel;
    }

    public boolean isSortable() {
        return sortable;
    }

    public void setSortable(boolean sortable) {
        this.sortable = sortable;
    }

    public int getSortDirection() {
        return sortDirection;
    }

    public void setSortDirection(int sortDirection) {
        this.sortDirection = sortDirection;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setIndex(String str) {
        // Integer.valueOf parses the text and the result is auto-unboxed, so a non-numeric or null
        // string throws NumberFormatException out of this method, unlike the sortIndex and
        // valueIndex string setters.
        this.index = Integer.valueOf(str);
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public void setSortIndex(String sortIndex) {
        // Parse failures are swallowed, so "abc" leaves sortIndex at its previous value, which is
        // 0 if it was never set.
        try {
            this.sortIndex = Integer.valueOf(sortIndex);
        } catch (NumberFormatException e) {

        }
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getFormatParam() {
        return formatParam;
    }

    public void setFormatParam(String formatParam) {
        this.formatParam = formatParam;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getHorizonAlign() {
        return horizonAlign;
    }

    public void setHorizonAlign(String horizonAlign) {
        this.horizonAlign = horizonAlign;
    }

    public String getVerticalAlign() {
        return verticalAlign;
    }

    public void setVerticalAlign(String verticalAlign) {
        this.verticalAlign = verticalAlign;
    }

    public int getValueIndex() {
        return valueIndex;
    }

    public void setValueIndex(int valueIndex) {
        this.valueIndex = valueIndex;
    }

    public void setValueIndex(String valueIndex) {
        // Invalid text keeps the old valueIndex; index is not touched here, even though the table
        // constructor first set it to the same number.
        try {
            this.valueIndex = Integer.valueOf(valueIndex);
        } catch (NumberFormatException e) {

        }
    }

    public boolean isCurrentAvg() {
        return currentAvg;
    }

    public void setCurrentAvg(boolean currentAvg) {
        this.currentAvg = currentAvg;
    }

    public boolean isCurrentSum() {
        return currentSum;
    }

    public void setCurrentSum(boolean currentSum) {
        this.currentSum = currentSum;
    }

    public boolean isTotalAvg() {
        return totalAvg;
    }

    public void setTotalAvg(boolean totalAvg) {
        this.totalAvg = totalAvg;
    }

    public boolean isTotalSum() {
        return totalSum;
    }

    public void setTotalSum(boolean totalSum) {
        this.totalSum = totalSum;
    }

    @Override
    public String toString() {
        // Only property and valueIndex are printed; for example, property amount with valueIndex 3
        // gives [amount,3].
        return new StringBuilder("[").append(property).append(",").append(valueIndex).append("]").toString();
    }

    public String getInputUI() {
        return inputUI;
    }

    public void setInputUI(String inputUI) {
        this.inputUI = inputUI;
    }

    public String getInputUIValidator() {
        return inputUIValidator;
    }

    public void setInputUIValidator(String inputUIValidator) {
        this.inputUIValidator = inputUIValidator;
    }

    public String getSortType() {
        return sortType;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

}
