/*
 * Holds the settings shared by input widgets on a page: grid placement, validation and required
 * flags, a default value, value and visibility expressions, focus order, read-only state, listener
 * contexts, and strings naming a manager, a method and an hql query. It is a plain bean whose
 * fields are protected, so subclasses can read them directly when they build widgets. Pages find
 * an instance by id through PageConfig.getUIConfig, which casts the matching entry to this type.
 */
package com.dev.energy.client.config.page;

import com.dev.energy.client.ui.event.ListenerContext;

import java.util.List;

public abstract class InputUIConfig extends UIConfig {
    /**
     * Row and column are ints with no initializer, so an input whose position is never set reports
     * row 0 and column 0.
     */
    protected int row;
    protected int column;
    protected String validator;
    /**
     * Defaults: not required, not reserved, visible and not a focus target. readOnly has no
     * initializer and takes Java's default of false.
     */
    protected boolean required = false;
    protected String defaultValue;
    /**
     * Starts at 1, so an input spans a single cell unless configured otherwise.
     */
    protected int span = 1;
    protected String width;
    protected boolean reserve = false;
    /**
     * forceOverride is the one flag that starts out true.
     */
    protected boolean forceOverride = true;
    protected String hql;
    protected boolean notVisible = false;
    protected boolean readOnly;
    protected String editModel;
    protected boolean focusUI = false;
    /**
     * Starts as null and stays null until setListenerContexts is called, so readers must check for
     * null.
     */
    protected List<ListenerContext> listenerContexts;
    protected String managerName;
    protected String methodName;
    protected String visibleExpression;
    protected String nextFocus;
    protected String valueExpression;
    protected String autoUpperLowerCase;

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

    public String getVisibleExpression() {
        return visibleExpression;
    }

    public void setVisibleExpression(String visibleExpression) {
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

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public boolean isForceOverride() {
        return forceOverride;
    }

    public void setForceOverride(boolean forceOverride) {
        this.forceOverride = forceOverride;
    }

    public String getHql() {
        return hql;
    }

    public void setHql(String hql) {
        this.hql = hql;
    }

    /**
     * The id is the key that PageConfig.getUIConfig compares with equals. Changing it after the
     * config is in a page's list changes which lookups find this config.
     */
    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the typed field as a raw List, so callers must cast each item to ListenerContext
     * themselves.
     */
    public List getListenerContexts() {
        return listenerContexts;
    }

    public void setListenerContexts(List<ListenerContext> listenerContexts) {
        this.listenerContexts = listenerContexts;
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

    public boolean isFocusUI() {
        return focusUI;
    }

    public void setFocusUI(boolean focusUI) {
        this.focusUI = focusUI;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public int getSpan() {
        return span;
    }

    public void setSpan(int span) {
        this.span = span;
    }

    public String getValidator() {
        return validator;
    }

    public void setValidator(String validator) {
        this.validator = validator;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getEditModel() {
        return editModel;
    }

    public void setEditModel(String editModel) {
        this.editModel = editModel;
    }

    public boolean isNotVisible() {
        return notVisible;
    }

    public void setNotVisible(boolean notVisible) {
        this.notVisible = notVisible;
    }
}
