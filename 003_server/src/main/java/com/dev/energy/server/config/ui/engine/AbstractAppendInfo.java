/*
 * Writes configuration objects into dom4j XML by reflection. makeElement adds an element named
 * after the concrete class, then walks the fields that FieldUtils.getAllFields returns.
 * Simple-typed fields become attributes or CDATA text. Nested AbstractAppendInfo values, alone or
 * in lists, are written by calling their own makeElement reflectively, so subclass overrides apply
 * at every level.
 */
package com.dev.energy.server.config.ui.engine;

import com.dev.energy.server.util.FieldUtils;
import com.dev.energy.server.util.PropertyUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Element;
import org.dom4j.tree.DefaultCDATA;

public abstract class AbstractAppendInfo {
	protected final Log logger = LogFactory.getLog(getClass());

	protected String help = "";
	protected String requirement = "";
	
	public String getHelp() {
		return help;
	}
	public void setHelp(String help) {
		this.help = help;
	}
	public String getRequirement() {
		return requirement;
	}
	public void setRequirement(String requirement) {
		this.requirement = requirement;
	}
	/**
	 * 工具方法，用于增加element的属性, 为Column提供接口
	 * @param element
	 * @param attrName
	 * @param value
	 */
	public void addAttribute(Element element, String attrName, Object value){
		// Null and empty-string values add nothing, so an unset String field leaves no attribute.
		if(value != null && !value.equals("")){
			if(value instanceof Integer){
				Integer intv = (Integer)value;
				// For example, 0 is written as "0", while -1 or Integer.MAX_VALUE leaves the
				// attribute out; a Boolean is written as "true" or "false".
				if(intv == -1 || intv == Integer.MAX_VALUE){
					return; //omit the attribute if the value equals -1 or Integer.MAX_VALUE
				}
			}
			element.addAttribute(attrName, value.toString());
		}		
	}
	
	/**
	 * 按照当前配置(一个pojo的对象形式)生成对应的xml element
	 * @param parentElem
	 */
	public void makeElement(Element parentElem){
		// getXMLTag defaults to the uncapitalized simple class name, so ColumnFormatParam becomes
		// columnFormatParam.
		Element selfElem = parentElem.addElement(getXMLTag());
		List<Field> fields = FieldUtils.getAllFields(getClass());
		for(Field field : fields){
			processField(selfElem, field);
		}
	}
	
	private void processField(Element parentElem, Field field){
		//deal with Page as spectial type, indicate that it's parent page
		if(Page.class.isAssignableFrom(field.getType())){
			return;
 		}
		if(PropertyUtils.isPrimitiveType(field.getType())){
			//skip final and static fields
			if(Modifier.isFinal(field.getModifiers()) || Modifier.isStatic(field.getModifiers())){
				return;
			}	
			// A field named exactly value becomes the element's CDATA text rather than an
			// attribute.
			if(field.getName().equals("value")){
				Object cdataValue = getFieldValue(field);
				if(cdataValue != null){
					parentElem.add(new DefaultCDATA(cdataValue.toString()));
				}
			} else {
				addAttribute(parentElem, field.getName(), getFieldValue(field));
			}
		} else if (AbstractAppendInfo.class.isAssignableFrom(field.getType())){
			processSubAppendInfo(parentElem, getFieldValue(field));
		} else if (List.class.isAssignableFrom(field.getType())){
			List listValue = (List)getFieldValue(field);
			if(listValue == null || listValue.size() == 0){
				return;
			}
			// A null or empty list writes no wrapper; otherwise each item goes under an element
			// named after the field.
			Element listElem = parentElem.addElement(field.getName());
			for(Object object : listValue){
				processSubAppendInfo(listElem, object);
			}
		}
	}
	
	private void processSubAppendInfo(Element parentElem, Object appendInfoValue){
		if(appendInfoValue == null){
			return;
		}
		// The lookup uses the runtime class, so the most specific public makeElement(Element) is
		// the one invoked.
		Method createElement = getCreateElementMethod(appendInfoValue.getClass());
		try {
			createElement.invoke(appendInfoValue, parentElem);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			// An exception thrown inside the nested makeElement is rethrown unchecked with its
			// cause; access errors are only printed.
			throw new RuntimeException("makeElement failed for [" + appendInfoValue.getClass().getSimpleName() + "]", e.getCause());
		}
	}
	
	private Object getFieldValue(Field field){
		field.setAccessible(true);
		try {
			return field.get(this);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} 
		logger.warn("Class [" + getClass().getSimpleName() + "] field [" + field.getName() + "] can not found.");
		// After an access failure the empty string is returned, which addAttribute then drops.
		return "";
	}
	
	private Method getCreateElementMethod(Class clazz){
		try {
			return clazz.getMethod("makeElement", Element.class);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} 
		logger.warn("Class [" + clazz.getSimpleName() + "] method [makeElement] can not be evaluate.");
		return null;
	}

	protected String getXMLTag() {
		return StringUtils.uncapitalize(getClass().getSimpleName());
	}
}
