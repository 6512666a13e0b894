package net.alnelix.vlh.adapter;

import net.alnelix.vlh.ValueListInfo;

/**
 * Defaults of a value list adapter, set as bean properties: defaultSortColumn,
 * defaultSortDirection ("asc" or "desc"), defaultNumberPerPage (20) and adapterType (bit 2: no
 * paging, the whole result is read; bit 8: no focus).
 */
public abstract class AbstractValueListAdapter {

    private String defaultSortColumn;

    private String defaultSortDirection;

    private int defaultNumberPerPage = 20;

    private int adapterType = 0;

    public String getDefaultSortColumn() {
        return defaultSortColumn;
    }

    public void setDefaultSortColumn(String defaultSortColumn) {
        this.defaultSortColumn = defaultSortColumn;
    }

    public void setDefaultSortDirection(String defaultSortDirection) {
        this.defaultSortDirection = defaultSortDirection;
    }

    /**
     * @return ValueListInfo.DESCENDING for "desc", ValueListInfo.ASCENDING for any other direction,
     *         null when none is set
     */
    public Integer getDefaultSortDirectionInteger() {
        if (defaultSortDirection == null) {
            return null;
        }
        return "desc".equalsIgnoreCase(defaultSortDirection) ? ValueListInfo.DESCENDING : ValueListInfo.ASCENDING;
    }

    public int getDefaultNumberPerPage() {
        return defaultNumberPerPage;
    }

    public void setDefaultNumberPerPage(int defaultNumberPerPage) {
        this.defaultNumberPerPage = defaultNumberPerPage;
    }

    public int getAdapterType() {
        return adapterType;
    }

    public void setAdapterType(int adapterType) {
        this.adapterType = adapterType;
    }
}
