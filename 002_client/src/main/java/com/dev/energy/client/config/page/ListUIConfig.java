/*
 * Describes a list-box input and builds the ListUI widget for it. createUI copies the page id,
 * enum type, forced-empty-first-item flag, multiple-selection flag and visible item count onto a
 * new ListUI, then hands the widget to copyCommonProperties for the inherited settings.
 */
package com.dev.energy.client.config.page;

import com.dev.energy.client.ui.ICustomUI;
import com.dev.energy.client.ui.ListUI;
import com.dev.energy.client.ui.page.IPage;

public class ListUIConfig extends ComplexUIConfig {
    protected String pageId;
    protected String enumType;
    private boolean forceSpace = false;//是否强制首项为空
    private boolean multiple = false;//是否为多选,默认false
    /**
     * Stays 0 unless it is set, and that 0 is passed to the widget unchanged.
     */
    private int visibleItemCount;

    public boolean isForceSpace() {
        return forceSpace;
    }

    public void setForceSpace(boolean forceSpace) {
        this.forceSpace = forceSpace;
    }

    public boolean isMultiple() {
        return multiple;
    }

    public void setMultiple(boolean multiple) {
        this.multiple = multiple;
    }

    public int getVisibleItemCount() {
        return visibleItemCount;
    }

    public void setVisibleItemCount(int visibleItemCount) {
        this.visibleItemCount = visibleItemCount;
    }

    /**
     * ownerPage is not used here, and each call returns a new widget. The list-specific setters
     * run first, so copyCommonProperties runs last and sees a widget that already has the list
     * settings.
     */
    @Override
    public ICustomUI createUI(IPage ownerPage) {
        ListUI listUI = new ListUI();
        listUI.setPageId(pageId);
        listUI.setEnumType(enumType);
        listUI.setForceSpace(forceSpace);
        listUI.setMultiple(multiple);
        listUI.setVisibleItemCount(visibleItemCount);
        copyCommonProperties(listUI);
        return listUI;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getEnumType() {
        return enumType;
    }

    public void setEnumType(String enumType) {
        this.enumType = enumType;
    }
}
