// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.widgets;

import java.util.ArrayList;
import java.util.List;

import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.Style.Overflow;
import com.google.gwt.dom.client.Style.Unit;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.SimplePanel;
import com.gwtext.client.widgets.event.PanelListener;
import com.gwtext.client.widgets.layout.AccordionLayout;

/** A container with an optional header (title), top and bottom toolbars and a button bar. */
public class Panel extends Container {
    private final HTML header = new HTML();
    private final SimplePanel topBar = new SimplePanel();
    private final SimplePanel bottomBar = new SimplePanel();
    private final FlowPanel buttonBar = new FlowPanel();
    private final List<PanelListener> listeners = new ArrayList<PanelListener>();
    String title;
    String iconCls;
    boolean closable;
    private boolean collapsible;
    private boolean collapsed;
    private int fixedHeight;
    TabPanel tabOwner;

    public Panel() {
        FlowPanel root = getRoot();
        root.insert(header, 0);
        root.insert(topBar, 1);
        root.add(bottomBar);
        root.add(buttonBar);
        header.setStyleName("gx-panel-header");
        buttonBar.getElement().getStyle().setProperty("textAlign", "right");
        header.addClickHandler(new ClickHandler() {
            public void onClick(ClickEvent e) {
                if (Element.as(e.getNativeEvent().getEventTarget()).getClassName().indexOf("gx-tab-close") >= 0) {
                    close();
                } else if (collapsible) {
                    if (collapsed) {
                        expand();
                    } else {
                        collapse();
                    }
                }
            }
        });
        updateHeader();
    }

    public Panel(String title) {
        this();
        setTitle(title);
    }

    /** The header text (for a tab: the tab label). */
    public void setTitle(String title) {
        this.title = title;
        updateHeader();
        if (tabOwner != null) {
            tabOwner.updateTab(this);
        }
    }

    void updateHeader() {
        header.setHTML((closable ? "<span class='gx-tab-close' style='float:right'>&#215;</span>" : "")
                + TabPanel.iconHtml(iconCls) + (title == null ? "" : title));
        header.setVisible(title != null && tabOwner == null);
        header.getElement().getStyle().setProperty("cursor", collapsible ? "pointer" : "default");
        updateParts();
    }

    private void updateParts() {
        topBar.setVisible(!collapsed && topBar.getWidget() != null);
        getBody().setVisible(!collapsed);
        bottomBar.setVisible(!collapsed && bottomBar.getWidget() != null);
        buttonBar.setVisible(!collapsed && buttonBar.getWidgetCount() > 0);
        if (isRendered()) {
            layoutBody();
        }
    }

    public void setCollapsible(boolean b) {
        collapsible = b;
        updateHeader();
    }

    public void expand() {
        collapsed = false;
        updateParts();
        Container owner = getOwner();
        if (owner != null && owner.getLayout() instanceof AccordionLayout) {
            for (Component c : owner.getItems()) {
                if (c != this && c instanceof Panel) {
                    ((Panel) c).collapse();
                }
            }
        }
    }

    public void collapse() {
        collapsed = true;
        updateParts();
    }

    /**
     * Panels here start without a border until setBorder(true) is called, whereas in Ext JS a
     * panel's border defaults to true.
     */
    public void setBorder(boolean b) {
        if (b) {
            addStyleName("gx-border");
        } else {
            removeStyleName("gx-border");
        }
    }

    public void setAutoScroll(boolean b) {
        getBody().getElement().getStyle().setOverflow(b ? Overflow.AUTO : Overflow.VISIBLE);
    }

    public void setCtCls(String s) {
        addStyleName(s);
    }

    public void setIconCls(String s) {
        iconCls = s;
        updateHeader();
        if (tabOwner != null) {
            tabOwner.updateTab(this);
        }
    }

    public void setTopToolbar(Toolbar t) {
        topBar.setWidget(t);
        updateParts();
    }

    public void setBottomToolbar(Toolbar t) {
        bottomBar.setWidget(t);
        updateParts();
    }

    public void setClosable(boolean b) {
        closable = b;
        updateHeader();
        if (tabOwner != null) {
            tabOwner.updateTab(this);
        }
    }

    /** CSS text for the body, e.g. "background-color:white". */
    public void setBodyStyle(String s) {
        Element body = getBody().getElement();
        String old = body.getAttribute("style");
        body.setAttribute("style", (old == null || old.length() == 0 ? "" : old + ";") + s);
    }

    public void setPaddings(int top, int left, int right, int bottom) {
        getBody().getElement().getStyle().setProperty("padding", top + "px " + right + "px " + bottom + "px " + left + "px");
    }

    public void addListener(PanelListener l) {
        listeners.add(l);
    }

    public void addButton(Button b) {
        buttonBar.add(b);
        updateParts();
    }

    public void setHeight(int h) {
        fixedHeight = h;
        super.setHeight(h);
        if (isRendered()) {
            layoutBody();
        }
    }

    /** With a fixed height, the body gets what the header and toolbars leave. */
    void layoutBody() {
        if (fixedHeight <= 0 || collapsed) {
            getBody().getElement().getStyle().clearHeight();
            return;
        }
        int other = (header.isVisible() ? header.getOffsetHeight() : 0) + topBar.getOffsetHeight()
                + bottomBar.getOffsetHeight() + buttonBar.getOffsetHeight();
        getBody().getElement().getStyle().setHeight(Math.max(0, fixedHeight - other), Unit.PX);
    }

    protected void onRender() {
        layoutBody();
        for (PanelListener l : new ArrayList<PanelListener>(listeners)) {
            l.onRender(this);
        }
    }

    protected boolean beforeDestroy() {
        for (PanelListener l : new ArrayList<PanelListener>(listeners)) {
            if (!l.doBeforeDestroy(this)) {
                return false;
            }
        }
        return true;
    }

    /** The close button: tells the listeners, then leaves its tab panel or is destroyed. */
    void close() {
        for (PanelListener l : new ArrayList<PanelListener>(listeners)) {
            l.onClose(this);
        }
        if (tabOwner != null) {
            tabOwner.remove(getId());
        } else {
            destroy();
        }
    }
}
