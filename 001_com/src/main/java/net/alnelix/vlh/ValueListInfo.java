package net.alnelix.vlh;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * How a value list is to be read (page, page size, sorting, focus) and, after reading, how many
 * entries it has.
 * <p>
 * Built from the request values: pagingPage (1-based, default 1), pagingNumberPer (default
 * Integer.MAX_VALUE, meaning not set), sortColumn, sortDirection (asc/desc or 1/-1), focusValue,
 * focusProperty and doFocus (default true). Numbers may be given as text. All request values,
 * these included, are the filters of the query; the filters always hold the current sortColumn
 * and sortDirection ("asc"/"desc").
 */
public class ValueListInfo implements Serializable {

    private static final long serialVersionUID = -2412432947823652417L;

    public static final String PAGING_PAGE = "pagingPage";

    public static final String PAGING_NUMBER_PER = "pagingNumberPer";

    public static final String SORT_COLUMN = "sortColumn";

    public static final String SORT_DIRECTION = "sortDirection";

    public static final String FOCUS_VALUE = "focusValue";

    public static final String FOCUS_PROPERTY = "focusProperty";

    public static final String DO_FOCUS = "doFocus";

    public static final Integer ASCENDING = Integer.valueOf(1);

    public static final Integer DESCENDING = Integer.valueOf(-1);

    private final Map filters;

    private int pagingPage = 1;

    private int pagingNumberPer = Integer.MAX_VALUE;

    private String sortingColumn;

    private Integer sortingDirection;

    private int totalNumberOfEntries;

    private String focusValue;

    private String focusProperty;

    private boolean doFocus = true;

    private byte focusStatus;

    private int focusedRowNumberInTable = -1;

    public ValueListInfo() {
        this(new HashMap());
    }

    public ValueListInfo(Map params) {
        this.filters = new HashMap(params);
        this.pagingPage = toInt(params.get(PAGING_PAGE), 1);
        this.pagingNumberPer = toInt(params.get(PAGING_NUMBER_PER), Integer.MAX_VALUE);
        this.focusValue = toText(params.get(FOCUS_VALUE));
        this.focusProperty = toText(params.get(FOCUS_PROPERTY));
        this.doFocus = !"false".equalsIgnoreCase(toText(params.get(DO_FOCUS)));
        setPrimarySortColumn(toText(params.get(SORT_COLUMN)));
        setPrimarySortDirection(toDirection(toText(params.get(SORT_DIRECTION))));
    }

    private static String toText(Object value) {
        return value == null || "".equals(value.toString().trim()) ? null : value.toString().trim();
    }

    private static int toInt(Object value, int defaultValue) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        String text = toText(value);
        return text == null ? defaultValue : Integer.parseInt(text);
    }

    private static Integer toDirection(String text) {
        if (text == null) {
            return null;
        }
        return "desc".equalsIgnoreCase(text) || "-1".equals(text) ? DESCENDING : ASCENDING;
    }

    public Map getFilters() {
        return filters;
    }

    public int getPagingPage() {
        return pagingPage;
    }

    public int getPagingNumberPer() {
        return pagingNumberPer;
    }

    public void setPagingNumberPer(int pagingNumberPer) {
        this.pagingNumberPer = pagingNumberPer;
    }

    /**
     * Sets the page that holds the given 0-based row.
     */
    public void setPagingPageFromRowNumber(int rowNumber) {
        this.pagingPage = pagingNumberPer > 0 ? rowNumber / pagingNumberPer + 1 : 1;
    }

    public String getSortingColumn() {
        return sortingColumn;
    }

    public void setPrimarySortColumn(String column) {
        this.sortingColumn = column;
        if (column == null) {
            filters.remove(SORT_COLUMN);
        } else {
            filters.put(SORT_COLUMN, column);
        }
    }

    public void setPrimarySortDirection(Integer direction) {
        this.sortingDirection = direction;
        if (direction == null) {
            filters.remove(SORT_DIRECTION);
        } else {
            filters.put(SORT_DIRECTION, DESCENDING.equals(direction) ? "desc" : "asc");
        }
    }

    public int getTotalNumberOfEntries() {
        return totalNumberOfEntries;
    }

    public void setTotalNumberOfEntries(int totalNumberOfEntries) {
        this.totalNumberOfEntries = totalNumberOfEntries;
    }

    /**
     * @return the number of pages the entries fill (0 when there are none)
     */
    public int getTotalNumberOfPages() {
        if (pagingNumberPer <= 0) {
            return totalNumberOfEntries > 0 ? 1 : 0;
        }
        return totalNumberOfEntries / pagingNumberPer + (totalNumberOfEntries % pagingNumberPer == 0 ? 0 : 1);
    }

    /**
     * @return whether a focus is defined (a focus property and a focus value)
     */
    public boolean isFocusEnabled() {
        return focusProperty != null && focusValue != null;
    }

    public boolean isDoFocus() {
        return doFocus;
    }

    public String getFocusValue() {
        return focusValue;
    }

    public String getFocusProperty() {
        return focusProperty;
    }

    /**
     * @param focusStatus
     *            1 found, 2 searched but not found, 4 too many rows to search
     */
    public void setFocusStatus(byte focusStatus) {
        this.focusStatus = focusStatus;
    }

    public void setFocusedRowNumberInTable(int focusedRowNumberInTable) {
        this.focusedRowNumberInTable = focusedRowNumberInTable;
    }

    @Override
    public String toString() {
        return "ValueListInfo[page=" + pagingPage + ", numberPer=" + pagingNumberPer + ", sortColumn=" + sortingColumn
                + ", sortDirection=" + sortingDirection + ", total=" + totalNumberOfEntries + ", focus=" + focusProperty
                + "=" + focusValue + ", focusStatus=" + focusStatus + ", focusedRow=" + focusedRowNumberInTable
                + ", filters=" + filters + "]";
    }
}
