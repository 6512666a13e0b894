/*
 * Builds an .xls workbook with JExcelApi and streams it to the HTTP response as a download named
 * after the current timestamp. exportExcel fetches the first 5000-row page to learn the totals. Up
 * to 50000 rows, it writes a styled title row through exportXLSTitle and then the rows of each
 * page; above that, it writes only a notice cell. writeSheetByType turns each raw value into a
 * cell: numbers become numeric cells, dates become text, and other values become labels that may
 * be formatted first.
 */
package com.dev.energy.server.servlet.export.impl;

import com.dev.energy.client.config.page.ColumnProperty;
import com.dev.energy.client.config.page.TableConfig;
import com.dev.energy.server.format.Formatter;
import com.dev.energy.server.service.ValueListQueryManager;
import com.dev.energy.server.servlet.export.ExportExcelGenerator;
import com.dev.energy.server.util.LocalizedMessage;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletResponse;

import jxl.Workbook;
import jxl.biff.EmptyCell;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.format.UnderlineStyle;
import jxl.write.Label;
import jxl.write.WritableCell;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import net.alnelix.vlh.ValueList;

import org.apache.commons.lang.math.NumberUtils;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class XLSExportGenerator implements ExportExcelGenerator, ApplicationContextAware {
	private ApplicationContext ac;
	/**
	 * Shared by every export for date and text cells; numeric cells keep the default format.
	 */
	private static final WritableFont detFont = new WritableFont(WritableFont.ARIAL, 9, WritableFont.NO_BOLD, false, UnderlineStyle.NO_UNDERLINE, Colour.BLACK);
	private static final WritableCellFormat detFormat = new WritableCellFormat(detFont);
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
	
	@Override
	public void exportExcel(String sql, Map params, TableConfig tableConfig, final HttpServletResponse res, String referenceModel, String locale) throws Exception {
		String pageName=((SimpleDateFormat) sdf.clone()).format(new Date());
		Pattern pattern = Pattern.compile("\\s+");
		Matcher matcher = pattern.matcher(pageName);
		pageName=matcher.replaceAll("");
		
		String header="attachment; filename="+pageName+".xls";
		res.setCharacterEncoding("GBK");
		res.setContentType("application/ms-excel; charset=GBK");
        res.setHeader("content-disposition", header);
        
		// The workbook is assembled in memory and serialized to the response stream only by
		// book.write() below.
		WritableWorkbook book = Workbook.createWorkbook(res.getOutputStream());        
        WritableSheet sheet = book.createSheet(pageName,0);
        
        // The first page is fetched before the cap check because its ValueListInfo supplies both
        // totals used below.
        params.put("pagingNumberPer",DEFAULT_PER_NUMBER);
        params.put("pagingPage", "1");
        
        ValueListQueryManager gridQueryManager = (ValueListQueryManager)ac.getBean("valueListQueryManager");
        ValueList valueList = gridQueryManager.queryByValueList(sql, params);
        
        int offset=1;
        int exportTotalPages=valueList.getValueListInfo().getTotalNumberOfPages();
        int exportTotalNumbers=valueList.getValueListInfo().getTotalNumberOfEntries();
        // The cap is inclusive: 50000 rows are exported, while 50001 produce only the notice cell
        // in A1.
        if(exportTotalNumbers <= MAX_EXPORT_RECORDS) {
        	exportXLSTitle(tableConfig, sheet, referenceModel, locale);
        	
        	// Row 0 holds the titles, so data starts at row 1 and keeps counting across pages,
        	// e.g. the first row of page 2 lands on row 5001.
        	int row=1;
        	do {
        		// Page 1 was loaded before the loop, so only later pages are queried; 3 reported
        		// pages mean pages 2 and 3 are fetched.
        		if(offset > 1){
        			params.put("pagingNumberPer",DEFAULT_PER_NUMBER);
        			params.put("pagingPage", new Integer(offset).toString());
        			
        			valueList = gridQueryManager.queryValueList(sql, params);
        		}
        		
        		Iterator i = valueList.getList().iterator();
        		while (i.hasNext()) {
        			Object[] objs = null;
        			Object obj = i.next();
        			if (obj instanceof Object[])
        				objs = (Object[]) obj;
        			else
        				objs = new Object[] {obj};
        
        			List<Object> list = new ArrayList<Object>();
        			Collections.addAll(list, objs);
        			
        			List columnProperties = tableConfig.getColumnProperties();
        			// Each configured column's list position is used as its sheet column, so
        			// columns that are not exported leave blank columns that match the gaps in the
        			// title row.
        			for(int col=0; col < columnProperties.size(); col++) {
        				ColumnProperty property = (ColumnProperty)columnProperties.get(col);
        				writeSheetByType(sheet, property, list, referenceModel, locale, row, col);
        			}
        			row++;
        		}
        		offset++;
        	} while(offset <= exportTotalPages);
        } else {
        	WritableFont headerFont = new WritableFont(WritableFont.ARIAL, 12, WritableFont.BOLD, false, UnderlineStyle.NO_UNDERLINE, Colour.BLUE);
        	WritableCellFormat headerFormat = new WritableCellFormat(headerFont);
        	sheet.addCell(new Label(0, 0, "XSL格式的导出最多支持记录为50000行的导出！", headerFormat));
        }
        
        // write() must come before close(); the response stream is then flushed and closed, ending
        // this response.
        book.write();
        book.close();
		res.getOutputStream().flush();
		res.getOutputStream().close();
	}
	
	/**
	 * Writes the localized titles in row 0, each at its column's configured position, in bold on
	 * grey with a thin border on every side.
	 */
	protected void exportXLSTitle(TableConfig tableConfig, WritableSheet sheet, String model, String locale) throws Exception {
		WritableFont titleFont = new WritableFont(WritableFont.ARIAL, 10, WritableFont.BOLD, false, 
				UnderlineStyle.NO_UNDERLINE, Colour.BLACK);
		WritableCellFormat titleFormat = new WritableCellFormat(titleFont);
		titleFormat.setBackground(Colour.GRAY_25);
		titleFormat.setBorder(Border.ALL, BorderLineStyle.THIN);//重要，这样才有边框
		
		Label label = null;
		List columnProperties = tableConfig.getColumnProperties();
		for(int col=0; col < columnProperties.size(); col++) {
			ColumnProperty property = (ColumnProperty)columnProperties.get(col);
			if(property.isExportExcel()==false) {
				continue;
			}
			label = new Label(col, 0, LocalizedMessage.getLocalizedMessage(property.getTitle(), model, locale), titleFormat);
    		sheet.addCell(label);
		}
	}

	public void setApplicationContext(ApplicationContext applicationContext)
			throws BeansException {
		this.ac=applicationContext;

	}
	
	/**
	 * Does nothing for columns that are not exported. The value is read at the column's
	 * valueIndex, so an index past the row's length throws IndexOutOfBoundsException.
	 */
	protected void writeSheetByType(WritableSheet sheet, ColumnProperty property, List<Object> values, String model, String locale, int row, int col) throws RowsExceededException, WriteException, ParseException {
		if(property.isExportExcel()==false) {
			return ;
		}
		WritableCell cell = null;
		Object value = values.get(property.getValueIndex());
		
		// null, "-" and "" all become blank cells, so no formatter sees them.
		if(value == null || "-".equals(value) || "".equals(value)) {//"-"代表空的
			cell = new EmptyCell(col, row);
		} else {
			if(value instanceof Number) {
				// Any Number subtype goes through its string form to a double, e.g. a BigDecimal
				// 12.50 is stored as the number 12.5.
				cell = new jxl.write.Number(col, row, NumberUtils.createDouble(value.toString()));
			} else if(value instanceof java.sql.Date) {
				// 回置默认显示方式
				cell = new Label(col, row, ((DateFormat) dateFormatter.clone()).format(value), detFormat);
			} else if(value instanceof Timestamp) {
				// 回置默认显示方式
				cell = new Label(col, row, ((DateFormat) datetimeFormatter.clone()).format(value), detFormat);
			} else {
				// Only values that are neither numbers nor dates reach the column's Formatter, and
				// its result replaces the raw value; the whole row is passed so the formatter can
				// read other columns.
				if(property.getFormat() != null && property.getFormat().length()>0) {
					Formatter formatter = (Formatter)ac.getBean(property.getFormat());
					value = formatter.format(property.getFormatParam(), value, values, model, locale);
				}
				cell = new Label(col, row, value.toString(), detFormat);
			}
		}
		sheet.addCell(cell);
	}
}
