/*
 * An abstract base for inputs whose data comes from an HQL string and an optional remote package
 * method. getQueryParams scans the hql for ${id} and {id} placeholders and resolves each one from
 * the owning FormTable or its parent. getQueryHql rewrites the same placeholders into named :id
 * parameters and collapses /~ ... ~/ blocks. getPackageRowData passes a row through the server
 * method when one is configured, then fires it as an event. Subclasses supply setPackageValue.
 */
package com.dev.energy.client.ui;

import com.dev.energy.client.rpc.AjaxServiceUtil;
import com.dev.energy.client.rpc.AsyncCallBackAdapter;
import com.dev.energy.client.rpc.CommitServiceAsync;
import com.dev.energy.client.ui.table.RowData;
import com.dev.energy.client.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class ComplexUI extends AbstractUI {
    @Override
    public Map getQueryParams(String par, Object value) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The page and input ids are always sent; the par/value pair is added only when par is
        // non-null, and the no-arg overload passes null.
        params.put("page_Id", this.getPageId());
        params.put("input_Id", this.getId());
        if (par != null) {
            params.put(par, value);
        }
        String hqlStatement = this.hql;
        // Each ${id} is resolved and added when non-null, then replaced with :id so the next
        // substringBetween finds the next one; for example "a = ${x}" becomes "a = :x" with x in
        // the map.
        String widgetId = StringUtils.substringBetween(hqlStatement, "${", "}");
        while (!StringUtils.isEmpty(widgetId)) {
            Object obj = this.formTable.getInputUIIncludeParentWithoutException(widgetId);
            if (obj != null) {
                params.put(widgetId, obj);
            }
            hqlStatement = StringUtils.replace(hqlStatement, "${" + widgetId + "}", ":" + widgetId);
            widgetId = StringUtils.substringBetween(hqlStatement, "${", "}");
        }

        // Runs after every ${} is gone, so only {id} and #{id} remain.
        String inputUIId = StringUtils.substringBetween(hqlStatement, "{", "}");
        while (!StringUtils.isEmpty(inputUIId)) {
            int sessionIndex = hqlStatement.indexOf("#{" + inputUIId + "}");
            // For a #{id} placeholder, no parameter is added and the text is cut just after it, so
            // the scan continues beyond it.
            if (sessionIndex != -1) {
                hqlStatement = hqlStatement.substring(sessionIndex + ("#{" + inputUIId + "}").length(), hqlStatement.length());
                inputUIId = StringUtils.substringBetween(hqlStatement, "{", "}");
                continue;
            }
            Object obj = this.formTable.getInputUIIncludeParentWithoutException(inputUIId);
            if (obj != null) {
                // A Long equal to 1 and an empty string are both left out of the map.
                if (obj instanceof Long) {
                    if (!obj.equals(1L)) {
                        params.put(inputUIId, obj);
                    }
                } else {
                    if (!"".equals(obj) && obj != null) {
                        params.put(inputUIId, obj);
                    }
                }
            }
            // Replacing {id} with :id moves the scan on to the next placeholder and ends the loop
            // when none are left.
            hqlStatement = StringUtils.replace(hqlStatement, "{" + inputUIId + "}", ":" + inputUIId);
            inputUIId = StringUtils.substringBetween(hqlStatement, "{", "}");
        }
        return params;
    }

    public String getQueryHql() {
        // Works on a local copy, so the hql field is never changed.
        String hqlStatement = this.hql;
        String widgetId = StringUtils.substringBetween(hqlStatement, "${", "}");
        while (!StringUtils.isEmpty(widgetId)) {
            hqlStatement = StringUtils.replace(hqlStatement, "${" + widgetId + "}", ":" + widgetId);
            widgetId = StringUtils.substringBetween(hqlStatement, "${", "}");
        }

        // Each /~ ... ~/ block is replaced by its text from " AND " onward, with {id} turned into
        // :id. For example, "/~1=1 AND t.a = {x}~/" becomes " AND t.a = :x", and the text before "
        // AND " is dropped.
        String simple = StringUtils.substringBetween(hqlStatement, "/~", "~/");
        while (!StringUtils.isEmpty(simple)) {
            String inputUIId = StringUtils.substringBetween(simple, "{", "}");
            int sessionIndex = hqlStatement.indexOf("#{" + inputUIId + "}");
            if (sessionIndex != -1) {
                // When the block's first placeholder appears as #{id}, the block is still cut at "
                // AND ", but the placeholder is left unchanged.
                hqlStatement = StringUtils.replace(hqlStatement, "/~" + simple + "~/", simple.substring(simple.toUpperCase().indexOf(" AND "), simple.length()));
                simple = StringUtils.substringBetween(hqlStatement, "/~", "~/");
                continue;
            }
            String temp = simple;
            simple = StringUtils.replace(simple, "{" + inputUIId + "}", ":" + inputUIId);
            String tempAfter = simple;
            int andIndex = tempAfter.toUpperCase().indexOf(" AND ");
            simple = simple.substring(andIndex, simple.length());
            hqlStatement = StringUtils.replace(hqlStatement, "/~" + temp + "~/", simple);
            simple = StringUtils.substringBetween(hqlStatement, "/~", "~/");
        }
        return hqlStatement;
    }

    @Override
    public Map getQueryParams() {
        return getQueryParams(null, null);
    }

    public void getPackageRowData(RowData rowData) {
        // A null row is ignored.
        if (rowData == null) {
            return;
        }
        // With both managerName and methodName set, the row is sent to the server method under the
        // key "rowData". On success, a non-null returned row is fired as the event. Otherwise the
        // given row is fired at once.
        if (managerName != null && methodName != null) {
            final Map map = new HashMap();
            map.put("rowData", rowData);
            AsyncCallBackAdapter acba = new AsyncCallBackAdapter() {
                @Override
                protected void exec() {
                    CommitServiceAsync serviceAsync = AjaxServiceUtil.initialAsyncService(ComplexUI.this.id);
                    serviceAsync.remoteInvokePackageMethod(ComplexUI.this.managerName, ComplexUI.this.methodName, map, this);
                }

                @Override
                public void onSuccess() {
                    RowData row = (RowData) result;
                    if (row != null) {
                        ComplexUI.this.fireEventOccurs(row);
                    }
                }
            };
            acba.exec(this.id);
        } else {
            fireEventOccurs(rowData);
        }
    }

    /**
     * Subclasses apply a packaged row to their own widgets.
     */
    public abstract void setPackageValue(RowData rowData);

    /**
     * Empty default hook that subclasses may override.
     */
    public void initData(Object obj) {
    }

}
