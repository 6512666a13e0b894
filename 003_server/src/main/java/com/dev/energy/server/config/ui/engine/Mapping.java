/*
 * Turns request parameters into one value for a button action, and writes its id, className and
 * entries back to XML through createElement. With no entries, className names a simple kind such
 * as int, date or file, and the value is read from params under the mapping's id. With entries,
 * className is a Java class whose instance is built, or the passed object is reused, and each
 * entry copies params[front] into the property named by end. When ConvertConfig has a
 * TypeConverter for that property's type, the value is converted first, then set through OGNL.
 */
package com.dev.energy.server.config.ui.engine;

import com.dev.energy.client.ui.page.IPage;
import com.dev.energy.client.ui.table.RowData;
import com.dev.energy.server.config.convert.ConvertConfig;
import com.dev.energy.server.exception.ConfigException;
import com.dev.energy.server.util.FileUploadUtils;
import com.dev.energy.server.util.LocalizedMessage;
import com.dev.energy.server.util.PropertyUtils;
import com.dev.energy.server.util.URL_Util;
import com.dev.energy.server.web.security.UserHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import ognl.Ognl;
import ognl.TypeConverter;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Element;

/**
 * 表示按钮自动输出参数mapping的配置
 */
public class Mapping extends AbstractAppendInfo {
	protected final Log logger = LogFactory.getLog(getClass());

	/**
	 * These strings are compared against className in getMappingValue.
	 */
	public final String INT = "int";
	public final String LONG = "long";
	public final String DOUBLE = "double";
	public final String DATE = "date";
	/** 链表类型 */
	public final String LIST = "list";
	/** 上传附件文件 */
	public final String FILE = "file";
	/** 字符串类型 */
	public final String STRING = "string";
	/** 语言区域类型 */
	public final String LOCALE = "locale";
	/** 参数类型 */
	public final String MAP = "map";
	/** 行数据 */
	public final String ROWDATA = "rowData";
	/** boolean类型 */
	public final String BOOLEAN = "boolean";
	public final String OBJS = "objs";

	

	/** 映射名ID */
	protected String id;

	/** mapping里对应要生成的目标对象 */
	protected String className;

	/** 属性对应项列表 */
	protected java.util.List<Entry> entries = new ArrayList<Entry>();

	/** 增加新属性对应项 */
	public void addEntry(Entry entry) {
		// Adding any entry switches getMappingValue from the simple-kind branch to object
		// building.
		entries.add(entry);
	}

	/**
	 * 获取class名
	 * 
	 * @return
	 */
	public String getClassName() {
		return className;
	}

	/**
	 * 设置class名
	 * 
	 * @param className
	 */
	public void setClassName(String className) {
		this.className = className;
	}

	/**
	 * 获取Mapping的id
	 * 
	 * @return
	 */
	public String getId() {
		return id;
	}

	/**
	 * 设置Mapping的id
	 * 
	 * @param id
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * 根据对象映射关系，获取一个映射后的对象
	 * 
	 * @param newObject
	 *            要映射的对象
	 * @param params
	 *            参数
	 * @param convertConfig
	 *            转换内容和设置
	 * @return 生成的对象
	 * @throws Exception
	 *             抛出异常
	 */
	public Object getMappingValue(Object newObject, Map params, ConvertConfig convertConfig) throws Exception {
		if (entries.size() == 0) {
			String str = convertValueAsString(params, id);

			// A missing parameter becomes "", and a blank number is taken as 0.
			if (INT.equals(className)) {
				if (str == null || "".equals(str.trim()))
					str = "0";
				// A blank value becomes 0. A non-numeric string, or one with surrounding spaces
				// such as " 12", throws NumberFormatException out of this method.
				return new Integer(str);
			} else if (LONG.equals(className)) {
				if (str == null || "".equals(str.trim()))
					str = "0";
				return new Long(str);
			} else if (DOUBLE.equals(className)) {
				if (str == null || "".equals(str.trim()))
					str = "0";
				return new Double(str);
			} else if (DATE.equals(className)) {
				String value = str;
				// 如果为空，则返回为空
				if (StringUtils.isEmpty(value)) {
					return null;
				}

				// 参数含有空格时按带时分的格式解析
				if (value.indexOf(' ') != -1) {
					// The pattern is chosen by whether the value has a space: a date with hours
					// and minutes uses the longer pattern, and a bare date uses the day pattern. A
					// parse failure throws ParseException to the caller.
					return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(value);
				} else {
					return new SimpleDateFormat("yyyy-MM-dd").parse(value);
				}
			} else if (LIST.equals(className)) {
				// A RowData value is converted to its list of ids, any other value is returned as
				// it is, and a missing value gives null.
				Object defaultIds = params.get(id);
				if (defaultIds instanceof RowData) {
					return ((RowData) defaultIds).convertListIds();
				} else if (defaultIds != null) {
					return defaultIds;
				} else {
					return params.get(id);
				}
			} else if (FILE.equals(className)) {
				String fullFileName = (String) params.get(id);
				if (StringUtils.isEmpty(fullFileName) || "".equals(fullFileName)) {
					return null;
				} else {
					// The slash is used if the path has one, otherwise the backslash, so
					// "C:\docs\a.txt" gives "a.txt". A name with neither separator makes
					// substringAfterLast return "", and the full name is used instead.
					String separator = "/";
					if (fullFileName.indexOf(separator) == -1) {
						separator = "\\";
					}
					String simpleFileName = StringUtils.substringAfterLast(fullFileName, separator);
					if ("".equals(simpleFileName) || simpleFileName == null) {
						simpleFileName = fullFileName;
					}
					// simpleFileName可能有中文字符需要编码
					simpleFileName = URL_Util.encoder(simpleFileName);
					// Stored uploads are searched by the prefix "loginName-encodedName-", and the
					// part after the last '-' of a stored name has to be a number.
					String query_filename = UserHolder.getUser().getLoginName() + "-" + simpleFileName + "-";
					System.out.println("Query FileName:" + query_filename);

					java.util.List<java.io.File> samePrefixFile = new ArrayList<java.io.File>();
					for (java.io.File subFile : FileUploadUtils.getUploadedFilesByPrefix(query_filename)) {
						if (subFile.getName().startsWith(query_filename)) {
							samePrefixFile.add(subFile);
						}
					}

					// When no file matches, a warning is logged, the localized message
					// "uploadFile.failure" is queued, and null is returned.
					if (samePrefixFile.size() == 0) {
						logger.warn("File [" + simpleFileName + "] does not exist in server file uploaded dirs.");
						LocalizedMessage.addMessage("uploadFile.failure");
						return null;
					} else {
						java.io.File tempFile = samePrefixFile.get(0);

						// 取文件名末尾时间戳最大的文件
						for (java.io.File file : samePrefixFile) {
							// The file with the largest numeric suffix wins, so "u-a.txt-250"
							// beats "u-a.txt-100". A non-numeric suffix throws
							// NumberFormatException.
							Long fileTime = Long.valueOf(StringUtils.substringAfterLast(file.getName(), "-"));
							Long tempFileTime = Long.valueOf(StringUtils.substringAfterLast(tempFile.getName(), "-"));
							if (fileTime > tempFileTime)
								tempFile = file;
						}
						return tempFile;
					}
				}
			} else if (MAP.equals(className)) {
				// This branch ignores id and always returns the "tableInputValues" parameter.
				return params.get("tableInputValues");
			} else if (STRING.equals(className)) {
				return convertValueAsString(params, id);
			} else if (LOCALE.equals(className)) {
				// A missing parameter becomes "", which yields a Locale with an empty language.
				Locale locale = new Locale(convertValueAsString(params, id));
				return locale;
			} else if (ROWDATA.equals(className)) {
				// This branch ignores id and reads the single-row entry under
				// IPage.SINGLE_ROW_DATA.
				return (RowData) params.get(IPage.SINGLE_ROW_DATA);

			} else if (BOOLEAN.equals(className)) {
				// Only "true", in any letter case, gives true; a missing value gives false.
				return Boolean.valueOf(convertValueAsString(params, id));
			} else {
				// For an unrecognized kind, the object passed in is returned unchanged.
				return newObject;
			}

		} else {
			if (className == null) {
				throw new ConfigException("Button mapping attirbute className must not be null");
			}
			Object obj = null;
			// newObject is reused only when its class is exactly className, not a subclass. An
			// unknown class name makes Class.forName throw ClassNotFoundException.
			if (newObject != null && newObject.getClass() == Class.forName(className)) {
				obj = newObject;
			} else {
				obj = PropertyUtils.instanceObject(className);
			}

			for (Entry entry : getEntries()) {

				Object value = params.get(entry.getFront());
				Class type = PropertyUtils.getPropertyType(obj.getClass(), entry.getEnd());

				TypeConverter tc = convertConfig.getConvert(type);
				// A null parameter is skipped, so the property keeps its current value. Without a
				// converter for the type, the raw value goes straight to Ognl.setValue.
				if (value != null) {
					if (tc != null)
						value = tc.convertValue(null, null, null, null, value, type);
					Ognl.setValue(entry.getEnd(), obj, value);
				}
			}
			return obj;

		}
	}

	/**
	 * Map中对应参数转化为String <br>
	 * 如果对应value为null，则返回为""
	 * 
	 * @param params
	 * @param id
	 * @return
	 */
	private String convertValueAsString(Map params, String id) {
		Object value = params.get(id);
		if (value == null) {
			return "";
		} else {
			return value.toString();
		}
	}

	/**
	 * Int yields a new Integer zero as its MappingType instance.
	 */
	public class Int implements MappingType {

		@Override
		public Object instanceType() {
			return new Integer(0);
		}

	}

	public interface MappingType {
		public Object instanceType();
	}

	public Element createElement(Element mappingsElem) {
		// Builds a "mapping" child with id and className attributes and an "entrys" element, and
		// each entry writes itself into that element.
		Element mapping = mappingsElem.addElement("mapping");
		mapping.addAttribute("id", id);
		mapping.addAttribute("className", className);

		Element entrysElem = mapping.addElement("entrys");
		for (Entry entry : entries) {
			entry.createElement(entrysElem);
		}
		return mapping;
	}

	public java.util.List<Entry> getEntries() {
		return entries;
	}

	public void setEntries(java.util.List<Entry> entries) {
		this.entries = entries;
	}

}
