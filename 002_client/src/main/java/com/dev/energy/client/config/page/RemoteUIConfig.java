/*
 * Describes a remote lookup input and builds a RemoteUI bound to its owner page. createUI copies
 * the page id, manual-edit flag, display column, enum column type, table head text, percent-sign
 * position, initial hql, formatter and multiple flag onto the widget. It then passes the widget
 * this config object and applies copyCommonProperties last. Nested input configs gathered with
 * addUIConfig are not copied one by one; they stay on this config, which is what the widget
 * receives.
 */
package com.dev.energy.client.config.page;

import com.dev.energy.client.ui.ICustomUI;
import com.dev.energy.client.ui.RemoteUI;
import com.dev.energy.client.ui.page.IPage;

import java.util.ArrayList;
import java.util.List;

public class RemoteUIConfig extends ComplexUIConfig {
    protected String pageId;//关联的页面id
    protected boolean manualEditable;//标识是否可以手工输入，默认false
    /**
     * An int with no initializer, so it is 0 until it is set.
     */
    protected int displayColumn;
    protected String enumColumnType;
    protected String formatter;
    protected String percentSignPosition;//标识数值中百分号的位置

    protected String displayedTableHead;

    /**
     * A raw list that accepts any UIConfig through addUIConfig, so readers must cast the items
     * themselves.
     */
    protected List inputUIConfigs = new ArrayList();
    protected String initialHql;
    protected boolean multiple = false;

    public boolean getMultiple() {
        return multiple;
    }

    public void setMultiple(boolean multiple) {
        this.multiple = multiple;
    }

    public String getInitialHql() {
        return initialHql;
    }

    public void setInitialHql(String initialHql) {
        this.initialHql = initialHql;
    }

    public String getPercentSignPosition() {
        return percentSignPosition;
    }

    public void setPercentSignPosition(String percentSignPosition) {
        this.percentSignPosition = percentSignPosition;
    }

    public String getEnumColumnType() {
        return enumColumnType;
    }

    public void setEnumColumnType(String enumColumnType) {
        this.enumColumnType = enumColumnType;
    }

    public int getDisplayColumn() {
        return displayColumn;
    }

    public void setDisplayColumn(int displayColumn) {
        this.displayColumn = displayColumn;
    }

    /**
     * ownerPage goes to RemoteUI's constructor, and each call returns a new widget.
     * copyCommonProperties runs after all the remote-specific setters.
     */
    @Override
    public ICustomUI createUI(IPage ownerPage) {
        RemoteUI remoteUI = new RemoteUI(ownerPage);
        remoteUI.setPageId(pageId);
        remoteUI.setManualEditable(manualEditable);
        remoteUI.setDisplayColumn(displayColumn);
        remoteUI.setEnumColumnType(enumColumnType);

        remoteUI.setDisplayedTableHead(displayedTableHead);

        remoteUI.setPercentSignPosition(percentSignPosition);
        remoteUI.setInitialHql(initialHql);
        remoteUI.setFormatter(formatter);
        remoteUI.setMultiple(multiple);
        remoteUI.setRemoteUIConfig(this);
        copyCommonProperties(remoteUI);

        return remoteUI;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public boolean isManualEditable() {
        return manualEditable;
    }

    public void setManualEditable(boolean manualEditable) {
        this.manualEditable = manualEditable;
    }

    public String getDisplayedTableHead() {
        return displayedTableHead;
    }

    public void setDisplayedTableHead(String displayedTableHead) {
        this.displayedTableHead = displayedTableHead;
    }

    public List getInputUIConfigs() {
        return inputUIConfigs;
    }

    /**
     * Replaces the whole list. Passing null makes a later addUIConfig throw NullPointerException.
     */
    public void setInputUIConfigs(List inputUIConfigs) {
        this.inputUIConfigs = inputUIConfigs;
    }

    public void addUIConfig(UIConfig uiConfig) {
        this.inputUIConfigs.add(uiConfig);
    }

    public String getFormatter() {
        return formatter;
    }

    public void setFormatter(String formatter) {
        this.formatter = formatter;
    }

}
