/*
 * Component is the abstract base for one form field definition. It holds the field's layout,
 * validation, visibility, focus and event settings and turns them into two outputs: a client-side
 * config object and a dom4j XML element. Subclasses supply generateUIConfig and guessValidator.
 * The shown subclasses build their own config type and pass it to copyAndInitProperties, which
 * calls guessValidator first so that a derived validator is in place before it is copied. The
 * owning EditPage, set through setEditPage or setPage, is the only route to the entity class that
 * getPropertyType uses.
 */
package com.dev.energy.server.config.ui.engine;

import com.dev.energy.client.config.page.UIConfig;
import com.dev.energy.client.config.page.UIConfigWithLabel;
import com.dev.energy.client.ui.event.ListenerContext;
import com.dev.energy.server.util.LocalizedMessage;
import com.dev.energy.server.util.PropertyUtils;
import com.dev.energy.server.web.security.UserHolder;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Element;

public abstract class Component extends AbstractAppendInfo implements UI {
  /**
   * Grid position defaults to -1 on both axes until it is set. It is copied unchanged into the
   * config and into the XML attributes.
   */
  protected int row = -1;
  protected int column = -1;
  protected String id;
  protected String title;
  protected String validator;
  /**
   * Subclasses read this flag in guessValidator to choose a validator name, as well as it being
   * copied to the config.
   */
  protected boolean required = false;
  protected String defaultValue; 
  /**
   * Defaults to one grid cell.
   */
  protected int span=1;
  protected String width;
  protected boolean reserve=false;
  /**
   * Defaults to true, unlike the other boolean flags here, which default to false.
   */
  protected boolean forceOverride=true;
  protected boolean inVisible=false;
  protected boolean readOnly = false;
  protected boolean focusUI = false;
  /**
   * This is null until setEditPage or setPage is called, and while it is null getPropertyType
   * returns null.
   */
  protected EditPage page;
  protected String autoUpperLowerCase;
  
  protected String managerName;
  protected String methodName;
  protected VisibleExpression visibleExpression;
  protected String nextFocus;
  
  protected String valueExpression;
  
  /**
   * Each listener becomes one ListenerContext in the config and one child element under
   * eventListeners in the XML. Both loops iterate this list, so it must not be set to null.
   */
  protected List<EventListener> eventListeners = new ArrayList<EventListener>();
  protected Hql hql; 
  /**
   * Defaults to "normal" and is copied to the config as it is.
   */
  protected String editModel = "normal";
  
  
  public String getAutoUpperLowerCase() {
	return autoUpperLowerCase;
}
public void setAutoUpperLowerCase(String autoUpperLowerCase) {
	this.autoUpperLowerCase = autoUpperLowerCase;
}
public String getValueExpression() {
	return valueExpression;
}
public void setValueExpression(String valueExpression) {
	this.valueExpression = valueExpression;
}
public String getNextFocus() {
	return nextFocus;
}
public void setNextFocus(String nextFocus) {
	this.nextFocus = nextFocus;
}
public boolean isFocusUI() {
	return focusUI;
}
public void setFocusUI(boolean focusUI) {
	this.focusUI = focusUI;
}
public boolean isInVisible() {
	return inVisible;
}
public void setInVisible(boolean inVisible) {
	this.inVisible = inVisible;
}
public VisibleExpression getVisibleExpression() {
	return visibleExpression;
}
public void setVisibleExpression(VisibleExpression visibleExpression) {
	this.visibleExpression = visibleExpression;
}
public String getManagerName() {
	return managerName;
}
public void setManagerName(String managerName) {
	this.managerName = managerName;
}
public String getMethodName() {
	return methodName;
}
public void setMethodName(String methodName) {
	this.methodName = methodName;
}
  public Component() {}
  
  public Component(int row, int column, String id) {
    this.row = row;
    this.column = column;
    this.id = id;
  }
  
  public abstract UIConfig generateUIConfig();
  
  protected abstract void guessValidator();
  
  /**
   * Copies every shared setting onto the subclass's config. guessValidator runs before validator
   * is copied, so a field with no explicit validator still gets one derived from its own flags.
   * The title, listeners, visible expression and value expression are converted on the way rather
   * than copied raw.
   */
  protected void copyAndInitProperties(UIConfigWithLabel config) {
    this.guessValidator();
    config.setRow(row);

    config.setColumn(column);
    config.setId(id);
    config.setValidator(validator);
    config.setRequired(required);
    // The title is used as a message key and resolved with the reference model and language that
    // UserHolder reports at call time, so the result depends on the current user.
    config.setTitle(LocalizedMessage.getLocalizedMessage(title,UserHolder.getReferenceModel(),UserHolder.getLanguage()));
    
    config.setDefaultValue(defaultValue);
    config.setSpan(span);
    config.setWidth(width);
    config.setReadOnly(readOnly);
    config.setReserve(reserve);
    config.setForceOverride(forceOverride);
    config.setEditModel(editModel);
    config.setFocusUI(focusUI);
    config.setHql(getHqlValue());
    List list = eventListenersAsListenerContexts();
    config.setListenerContexts(list);
    config.setManagerName(managerName);
    config.setMethodName(methodName);
    // Only the expression string is passed on. A missing VisibleExpression gives null.
    config.setVisibleExpression(visibleExpression==null?null:visibleExpression.getExpression());
    config.setNextFocus(nextFocus);
    config.setNotVisible(inVisible);
    // A null expression becomes an empty string. Otherwise surrounding whitespace is trimmed, so "
    // a+b " becomes "a+b".
    config.setValueExpression((valueExpression==null)?"":valueExpression.trim());
    config.setAutoUpperLowerCase(autoUpperLowerCase);
  }
  /**
   * Builds one ListenerContext per listener, in list order, from the listener's id, index and
   * refreshUI flag.
   */
  protected List eventListenersAsListenerContexts() {
    List result = new ArrayList();
    for (EventListener listener : this.eventListeners) {
      result.add(new ListenerContext(
          listener.getId(), listener.getIndex(), listener.isRefreshUI()));
    }
    return result;
  }
  
  /**
   * Looks up the Java type of this field's property (see getProperty) on the owning page's entity
   * class. It returns null when there is no page or the page has no entity class.
   */
  protected Class getPropertyType() {
    if (page == null) {
      return null;
    }
    Class clazz = page.getEntityClazz();
    if (clazz == null) {
      return null;
    }
    return PropertyUtils.getPropertyType(clazz,getProperty());
  }
  
  /**
   * Returns everything after the first dot of the id, so "order.customer.name" gives
   * "customer.name". A null id, or an id without a dot such as "name", gives an empty string.
   */
  public String getProperty() {
    if (id != null && id.indexOf(".") != -1) {
     return StringUtils.substringAfter(id,".");
    }
    return "";
  }

  protected String getHqlValue() {
    return hql != null? hql.getValue():null;
  }
  public void setEditPage(EditPage page) {
    this.page = page;
  }
  /**
   * @return Returns the column.
   */
  public int getColumn() {
    return column;
  }
  /**
   * @param column The column to set.
   */
  public void setColumn(int column) {
    this.column = column;
  }

  /**
   * @return Returns the defaultValue.
   */
  public String getDefaultValue() {
    return defaultValue;
  }
  /**
   * @param defaultValue The defaultValue to set.
   */
  public void setDefaultValue(String defaultValue) {
    this.defaultValue = defaultValue;
  }

  public List<EventListener> getEventListeners() {
    return eventListeners;
  }
  public void setEventListeners(List<EventListener> eventListeners) {
    this.eventListeners = eventListeners;
  }
  public boolean isForceOverride() {
    return forceOverride;
  }
  public void setForceOverride(boolean forceOverride) {
    this.forceOverride = forceOverride;
  }
  public Hql getHql() {
    return hql;
  }
  public void setHql(Hql hql) {
    this.hql = hql;
  }

  /**
   * @return Returns the id.
   */
  public String getId() {
    return id;
  }
  /**
   * @param id The id to set.
   */
  public void setId(String id) {
    this.id = id;
  }
 
  public EditPage getPage() {
    return page;
  }
  public void setPage(EditPage page) {
    this.page = page;
  }
  public boolean isRequired() {
    return required;
  }
  public void setRequired(boolean required) {
    this.required = required;
  }
  public boolean isReserve() {
    return reserve;
  }
  public void setReserve(boolean reserve) {
    this.reserve = reserve;
  }

  /**
   * @return Returns the row.
   */
  public int getRow() {
    return row;
  }
  /**
   * @param row The row to set.
   */
  public void setRow(int row) {
    this.row = row;
  }
  /**
   * @return Returns the span.
   */
  public int getSpan() {
    return span;
  }
  /**
   * @param span The span to set.
   */
  public void setSpan(int span) {
    this.span = span;
  }
  /**
   * @return Returns the title.
   */
  public String getTitle() {
    return title;
  }
  /**
   * @param title The title to set.
   */
  public void setTitle(String title) {
    this.title = title;
  }

  /**
   * @return Returns the validator.
   */
  public String getValidator() {
    return validator;
  }
  /**
   * @param validator The validator to set.
   */
  public void setValidator(String validator) {
    this.validator = validator;
  }

  public boolean isReadOnly() {
    return readOnly;
  }

  public void setReadOnly(boolean readOnly) {
    this.readOnly = readOnly;
  }

  /**
   * @return Returns the width.
   */
  public String getWidth() {
    return width;
  }
  /**
   * @param width The width to set.
   */
  public void setWidth(String width) {
    this.width = width;
  }
  public String getEditModel() {
    return editModel;
  }
  public void setEditModel(String editModel) {
    this.editModel = editModel;
  }
  
  /**
   * Adds a child named by getXMLTag to uisElem. Only the basic layout and validation attributes
   * are written; required, editModel, the visibility settings and the listener manager and method
   * are not. An hql child appears only when hql is set. An eventListeners element is always added,
   * and it is empty when there are no listeners.
   */
  public Element createElement(Element uisElem) {
    Element uiElem = uisElem.addElement(getXMLTag());
    this.addAttribute(uiElem, "row", row);
    this.addAttribute(uiElem, "column", column);
    this.addAttribute(uiElem, "id", id);
    this.addAttribute(uiElem, "title", title);
    this.addAttribute(uiElem, "validator", validator);
    this.addAttribute(uiElem, "defaultValue", defaultValue);
    this.addAttribute(uiElem, "span", span);
    this.addAttribute(uiElem, "width", width);
    this.addAttribute(uiElem, "reserve", reserve);
    this.addAttribute(uiElem, "forceOverride", forceOverride);
    this.addAttribute(uiElem, "readOnly", readOnly);
    
    if (hql != null) {
      hql.createElement(uiElem);
    }
    Element listenersElem = uiElem.addElement("eventListeners");
    for (EventListener listener : eventListeners) {
      listener.createElement(listenersElem);
    }
    return uiElem;
  }
}
