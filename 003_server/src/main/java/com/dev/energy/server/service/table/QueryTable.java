/*
 * Contract for a paged, sortable table query: set the page, the page size and the sort columns,
 * call query with parameters, then read the totals and the rows.
 */
package com.dev.energy.server.service.table;

import com.dev.energy.client.config.page.ColumnProperty;

import java.util.List;
import java.util.Map;

public interface QueryTable {
    
    public void setCurrentPage(int currentPage);

    public void setPagingNumberPer(int pagingNumberPer);

    public void setSortProperties(List<ColumnProperty> sortProperties);

    public int getTotalNumber();

    public int getTotalPages();

    public void query(Map data);

    public List getData();
}
