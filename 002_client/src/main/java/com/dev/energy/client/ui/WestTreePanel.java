/*
 * A gwt-ext TreePanel set up in its constructor to animate, scroll and collapse, to hide its root
 * and border, and to allow selecting several nodes at once.
 */
package com.dev.energy.client.ui;

import com.gwtext.client.widgets.tree.MultiSelectionModel;
import com.gwtext.client.widgets.tree.TreePanel;

public class WestTreePanel extends TreePanel
{
    public WestTreePanel()
    {
        init();
    }
    
    protected void init()
    {
        setAnimate(true);
        setAutoScroll(true);
        setCollapsible(true);
        setContainerScroll(true);
        setRootVisible(false); // 当前树的最顶层隐藏起来不进行显示
        setBorder(false);
        setSelectionModel(new MultiSelectionModel());
    }
}
