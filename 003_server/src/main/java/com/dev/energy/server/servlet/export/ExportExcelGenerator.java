/*
 * Declares how a SQL-backed table is streamed to an HTTP response as a spreadsheet. It also holds
 * shared constants: the page size sent to paged queries as a string, a row cap, and date
 * formatters, which implementations clone before each use because SimpleDateFormat has mutable
 * state.
 */
package com.dev.energy.server.servlet.export;

import com.dev.energy.client.config.page.TableConfig;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

public interface ExportExcelGenerator {
	String EXCEL_XLS = "XLS";
	String EXCEL_CSV = "CSV";
	
	String DEFAULT_PER_NUMBER = "5000";
	
	/** 最多允许导出50000行数据 */
	int MAX_EXPORT_RECORDS = 50000;
	
	DateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
	DateFormat datetimeFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	
	void exportExcel(String sql, Map params, TableConfig tableConfig, HttpServletResponse res, String referenceModel, String locale) throws Exception;
}
