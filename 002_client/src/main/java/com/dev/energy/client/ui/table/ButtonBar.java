package com.dev.energy.client.ui.table;

import com.dev.energy.client.ui.ButtonUI;
import com.dev.energy.client.ui.commonWidgets.BeautyButton;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Horizontal bar holding a left and a right panel; the buttons list records every added button,
 * including invisible ones that are never placed on a panel.
 */
public class ButtonBar extends Composite {
    HorizontalPanel barPanel = new HorizontalPanel();
    HorizontalPanel leftPanel = new HorizontalPanel();
    HorizontalPanel rightPanel = new HorizontalPanel();

    /**
     * <p>
     * Description: 按钮组
     * </p>
     */
    protected List buttons = new ArrayList();

    public ButtonBar() {
        super();
        barPanel.add(leftPanel);
        barPanel.add(rightPanel);
        rightPanel.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_LEFT);
        barPanel.setVerticalAlignment(HasVerticalAlignment.ALIGN_BOTTOM);
        barPanel.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_LEFT);
        // Composite requires initWidget before the widget is used; the styling that follows
        // touches only the inner panels.
        initWidget(barPanel);
        leftPanel.setStyleName("btngrp");
        leftPanel.setVerticalAlignment(HasVerticalAlignment.ALIGN_BOTTOM);
        leftPanel.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_LEFT);
        rightPanel.setStyleName("energy-buttonbar");
    }

    /**
     * <p>
     * Description: 检测是不是所有按钮都不可见
     * </p>
     */
    public boolean isAllInvisible() {
        // ButtonUI entries are checked for invisibility; BeautyButton entries are always placed on
        // the left panel and count as visible, so only an empty list gives true without checks.
        Iterator i = buttons.iterator();
        while (i.hasNext()) {
            Object button = i.next();
            if (button instanceof ButtonUI) {
                if (!((ButtonUI) button).isInvisible()) {
                    return false;
                }
            } else if (button instanceof BeautyButton) {
                return false;
            }
        }
        return true;
    }

    public HorizontalPanel getLeftPanel() {
        return leftPanel;
    }

    /**
     * <p>
     * Description: 增加按钮
     * </p>
     */
    public void addButton(ButtonUI button) {
        addLeftButton(button);
    }

    /**
     * 
     *<p>Title: addLeftButton</p>
     *<p>Description:向LeftPanel增加按钮 </p>
     * @param button 
     */
    public void addLeftButton(ButtonUI button) {
        // The button is recorded even when invisible so isAllInvisible sees it; only a visible one
        // is rendered, using the first widget from init().
        buttons.add(button);
        if (!button.isInvisible()) {
            leftPanel.add(button.init()[0]);
        }
    }

    /**
     * 
     *<p>Title: addRightButton</p>
     *<p>Description:向RightPanel增加按钮 </p>
     * @param button 
     */
    public void addRightButton(ButtonUI button) {
        buttons.add(button);
        if (!button.isInvisible()) {
            rightPanel.add(button.init()[0]);
        }
    }

    /**
     * <p>
     * Description: 增加按钮
     * </p>
     */
    public void addButton(BeautyButton button) {
        buttons.add(button);
        leftPanel.add(button);
    }

    /**
     * 
     *<p>Title: addLeftWidget</p>
     *<p>Description: 向leftPanel增加控件</p>
     * @param widget 
     */
    public void addLeftWidget(Widget widget) {
        leftPanel.add(widget);
    }

    /**
     * 
     *<p>Title: addRightWidget</p>
     *<p>Description: 向rightPanel增加控件</p>
     * @param widget 
     */
    public void addRightWidget(Widget widget) {
        rightPanel.add(widget);
    }

    /**
     * @return barPanel
     */
    public HorizontalPanel getBarPanel() {
        return barPanel;
    }

    /**
     * @param barPanel 要设置的 barPanel
     */
    public void setBarPanel(HorizontalPanel barPanel) {
        // The composite keeps the panel given to initWidget in the constructor; this setter only
        // changes the field.
        this.barPanel = barPanel;
    }

    /**
     * @return buttons
     */
    public List getButtons() {
        return buttons;
    }

    /**
     * @param buttons 要设置的 buttons
     */
    public void setButtons(List buttons) {
        this.buttons = buttons;
    }

}
