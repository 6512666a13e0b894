/*
 * Streams a query's rows to the HTTP response as a GBK-encoded, comma-separated download named
 * after the current timestamp. exportExcel writes one line of localized titles, then pages through
 * the query 5000 rows at a time and writes one line per row. Each exported cell passes through
 * convertToStringIfNecessary and then through the column's named Formatter bean, if one is
 * configured.
 */
package com.dev.energy.server.servlet.export.impl;

import com.dev.energy.client.config.page.ColumnProperty;
import com.dev.energy.client.config.page.TableConfig;
import com.dev.energy.server.format.Formatter;
import com.dev.energy.server.service.ValueListQueryManager;
import com.dev.energy.server.servlet.export.ExportExcelGenerator;
import com.dev.energy.server.util.LocalizedMessage;

import java.io.PrintWriter;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletResponse;

import net.alnelix.vlh.ValueList;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class CSVExportGenerator implements ExportExcelGenerator, ApplicationContextAware {
	private ApplicationContext ac;

	private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
	
	@Override
	public void exportExcel(String sql, Map params,
			TableConfig tableConfig, final HttpServletResponse res, String referenceModel, String locale) throws Exception {
		
		// The instance formatter is cloned so concurrent exports do not share its mutable state,
		// and whitespace is removed so the filename in the header has no spaces.
		String pageName=((SimpleDateFormat) sdf.clone()).format(new Date());
		Pattern pattern = Pattern.compile("\\s+");
		Matcher matcher = pattern.matcher(pageName);
		pageName=matcher.replaceAll("");
		
		String header="attachment; filename="+pageName+".csv";
		// Set before getWriter() is called below, so the writer encodes titles and values in GBK;
		// setting it after getWriter() has no effect.
		res.setCharacterEncoding("GBK");
		res.setContentType("application/ms-excel; charset=GBK");
        res.setHeader("content-disposition", header);
        
        ValueListQueryManager gridQueryManager=(ValueListQueryManager)ac.getBean("valueListQueryManager");
		
        // Puts a comma before each exported title except the first, e.g. titles A, B (not
        // exported), C give "A,C".
        boolean isfirst= true;
        StringBuffer titles=new StringBuffer();
        for(int j=0;j<tableConfig.getColumnProperties().size();j++) {
        	ColumnProperty property = (ColumnProperty)tableConfig.getColumnProperties().get(j);
			if(property.isExportExcel()==false) {
				continue;
			}
			if(isfirst) {
				isfirst= false;
			} else {
				titles.append(",");
			}
			titles.append(LocalizedMessage.getLocalizedMessage(property.getTitle(), referenceModel, locale));
		}
		PrintWriter writer=res.getWriter();
		writer.println(titles);
		
		// 按每页5000行分页查询并逐页写出
		int offset=0, exportTotalPages = 0;
		// The caller's map is changed in place: the page size stays fixed while pagingPage is
		// overwritten on each pass.
		params.put("pagingNumberPer", DEFAULT_PER_NUMBER);
		do {
			// Incremented before the query, so pages are requested from 1; 3 reported pages give
			// requests 1, 2, 3, and the body runs once even when the count is 0.
			offset++;
			params.put("pagingPage", offset + "");
			ValueList valueList = gridQueryManager.queryByValueList(sql, params);
			exportTotalPages = valueList.getValueListInfo().getTotalNumberOfPages();
			
			StringBuffer sb = new StringBuffer();
			Iterator i = valueList.getList().iterator();
			while (i.hasNext()) {
				sb.setLength(0);
				Object[] objs = null;
				Object obj = i.next();
				// A query returning a single column yields plain objects, and wrapping each one
				// lets valueIndex 0 address it.
				if (obj instanceof Object[])
					objs = (Object[]) obj;
				else
					objs = new Object[] {obj};
				
				// The full raw row is handed to formatters so they can read other columns of the
				// same record.
				List list = new ArrayList();
			 	for (int j = 0; j < objs.length; j++) {
			 		list.add(objs[j]);
				}
			 	isfirst= true;
			 	for(int j=0;j<tableConfig.getColumnProperties().size();j++) {
					ColumnProperty property = (ColumnProperty)tableConfig.getColumnProperties().get(j);
					String columnValue = "";
					if(property.isExportExcel() == false) {
						continue;
					}
					// A valueIndex past the row leaves the cell empty, which also keeps the
					// formatter call below from indexing out of range.
					if(property.getValueIndex() < objs.length) {
						columnValue = convertToStringIfNecessary(objs[property.getValueIndex()]).toString();
					}
					
					if(property.getFormat() != null && property.getFormat().length()>0) {
						Formatter formatter = (Formatter)ac.getBean(property.getFormat());
						// Empty values are passed through unformatted, so a null written as "-" or
						// a 1900 date blanked to "" reaches no formatter. The others get the raw
						// cell, as in the grid and the XLS export.
						if(!"-".equals(columnValue) && columnValue.length() != 0 ) {//"-"代表空的
							columnValue=formatter.format(property.getFormatParam(), objs[property.getValueIndex()], list, referenceModel, locale);
						}
					}
					if(isfirst) {
						isfirst= false;
					} else {
						sb.append(",");
					}
					
					sb.append(columnValue);
				}
			 	writer.println(sb);
			}
      	} while(offset < exportTotalPages);
	}

	private Object convertToStringIfNecessary(Object object) {
		if(object == null) {
			return "-";
		} else if(object instanceof Long) {
			// Returned unchanged; the caller's toString() renders it, and a Long can hold no comma
			// or line break.
			return object;
		} else if(object instanceof java.sql.Date) {
			String result = ((DateFormat) dateFormatter.clone()).format(object);
			// A java.sql.Date in 1900 formats as "1900-…" and is written as an empty cell.
			if(result.startsWith("1900")) {
				result = "";
			}
			return  result;
		} else if(object instanceof Timestamp) {
			String result = ((DateFormat) datetimeFormatter.clone()).format(object);
			if(result.startsWith("1900")) {
				result = "";
			}
			return result;
		} else if(object.toString().contains(",")) {
			// 将","替换成中文的"，"，以免与CSV的列分隔符冲突
			String temp = object.toString();
			while(temp.contains(",")) {
				temp = temp.replace(",", "，");
			}
			// CRLF is replaced before a lone LF, so "a\r\nb" becomes "a b" with a single space,
			// and the record stays on one CSV line.
			temp = StringUtils.replace(temp, "\r\n", " ");
			temp = StringUtils.replace(temp, "\n", " ");
			return temp;
		} else if(object.toString().contains("\n")) {
			String temp = object.toString();
			temp = StringUtils.replace(temp, "\r\n", " ");
			temp = StringUtils.replace(temp, "\n", " ");
			return temp;
		} else if(object.toString().contains("\r\n")) {
			String temp = object.toString();
			temp = StringUtils.replace(temp, "\r\n", " ");
			return temp;
		} else {
			return object.toString();
		}
	}

	/**
	 * Called by Spring; until then ac is null, and it supplies the valueListQueryManager bean and
	 * the Formatter beans named by column formats.
	 */
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		this.ac=applicationContext;
	}

}
