// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.widgets;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gwt.dom.client.Element;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.ContextMenuEvent;
import com.google.gwt.event.dom.client.ContextMenuHandler;
import com.google.gwt.user.client.ui.DeckPanel;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Widget;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.core.ExtElement;
import com.gwtext.client.widgets.event.TabPanelListener;
import com.gwtext.client.widgets.layout.ContainerLayout;
import com.gwtext.client.widgets.layout.LayoutData;

/** Panels as tabs: a strip of tab labels over a deck that shows the active panel. */
public class TabPanel extends Panel {
    private final FlowPanel strip = new FlowPanel();
    private final DeckPanel deck = new DeckPanel();
    private final Map<Panel, HTML> heads = new HashMap<Panel, HTML>();
    private final List<TabPanelListener> tabListeners = new ArrayList<TabPanelListener>();
    private Panel active;
    private int minTabWidth;

    public TabPanel() {
        strip.setStyleName("gx-tab-strip");
        getBody().add(strip);
        getBody().add(deck);
    }

    static String iconHtml(String iconCls) {
        return iconCls == null ? "" : "<span class='" + iconCls
                + "' style='display:inline-block;width:16px;height:16px;vertical-align:middle'></span>";
    }

    /**
     * Unlike Ext JS, where minTabWidth only matters when resizeTabs is on, this stub applies it as
     * a CSS min-width to every tab. It only affects tabs added after the call.
     */
    public void setMinTabWidth(int w) {
        minTabWidth = w;
    }

    /**
     * The flag is ignored here, whereas in Ext JS resizeTabs stretches each tab so the tabs fill
     * the strip width.
     */
    public void setResizeTabs(boolean b) {
    }

    /** Many tabs scroll in their strip instead of wrapping. */
    public void setEnableTabScroll(boolean b) {
        // The strip uses the browser's own horizontal scrollbar here, rather than the left and
        // right scroller buttons that Ext JS shows.
        strip.getElement().getStyle().setProperty("whiteSpace", b ? "nowrap" : "normal");
        strip.getElement().getStyle().setProperty("overflowX", b ? "auto" : "visible");
    }

    public void addListener(TabPanelListener l) {
        super.addListener(l);
        tabListeners.add(l);
    }

    /** Tabs are panels; another widget is put in a panel of its own. */
    public void add(Widget w) {
        if (!(w instanceof Panel)) {
            Panel p = new Panel();
            p.add(w);
            w = p;
        }
        addChild(w, null);
    }

    public void add(Component c, LayoutData d) {
        add(c);
    }

    public void setLayout(ContainerLayout l) {
    }

    void placeChild(Widget w, LayoutData d) {
        final Panel p = (Panel) w;
        p.tabOwner = this;
        p.updateHeader();
        HTML head = new HTML();
        head.setStyleName("gx-tab");
        if (minTabWidth > 0) {
            head.getElement().getStyle().setProperty("minWidth", minTabWidth + "px");
        }
        head.addClickHandler(new ClickHandler() {
            public void onClick(ClickEvent e) {
                if (Element.as(e.getNativeEvent().getEventTarget()).getClassName().indexOf("gx-tab-close") >= 0) {
                    p.close();
                } else {
                    activate(p);
                }
            }
        });
        head.addDomHandler(new ContextMenuHandler() {
            public void onContextMenu(ContextMenuEvent e) {
                e.preventDefault();
                for (TabPanelListener l : new ArrayList<TabPanelListener>(tabListeners)) {
                    l.onContextMenu(TabPanel.this, p, new EventObject(e.getNativeEvent()));
                }
            }
        }, ContextMenuEvent.getType());
        heads.put(p, head);
        strip.add(head);
        deck.add(p);
        updateTab(p);
        if (active == null) {
            activate(p);
        }
    }

    void updateTab(Panel p) {
        HTML head = heads.get(p);
        if (head != null) {
            head.setHTML(iconHtml(p.iconCls) + (p.title == null ? "" : p.title)
                    + (p.closable ? "<span class='gx-tab-close'>&#215;</span>" : ""));
            if (p == active) {
                head.addStyleName("gx-tab-active");
            } else {
                head.removeStyleName("gx-tab-active");
            }
        }
    }

    /** Shows p, unless a listener's doBeforeTabChange answers false. */
    void activate(Panel p) {
        if (p == active) {
            return;
        }
        for (TabPanelListener l : new ArrayList<TabPanelListener>(tabListeners)) {
            if (!l.doBeforeTabChange(this, p, active)) {
                return;
            }
        }
        Panel old = active;
        active = p;
        if (old != null) {
            updateTab(old);
        }
        updateTab(p);
        deck.showWidget(deck.getWidgetIndex(p));
        if (p.isRendered()) {
            p.layoutBody();
        }
    }

    boolean beforeRemove(Component c) {
        for (TabPanelListener l : new ArrayList<TabPanelListener>(tabListeners)) {
            if (!l.doBeforeRemove(this, c)) {
                return false;
            }
        }
        return true;
    }

    /** Takes the tab off; when it was the active one, its neighbour becomes active. */
    void removeChild(Widget w) {
        Component[] items = getItems();
        int index = -1;
        for (int i = 0; i < items.length; i++) {
            if (items[i] == w) {
                index = i;
            }
        }
        super.removeChild(w);
        HTML head = heads.remove(w);
        if (head != null) {
            head.removeFromParent();
        }
        if (w instanceof Panel) {
            ((Panel) w).tabOwner = null;
        }
        if (w == active) {
            active = null;
            items = getItems();
            if (items.length > 0) {
                activate((Panel) items[Math.min(Math.max(index, 0), items.length - 1)]);
            }
        }
    }

    public void setActiveItemID(String id) {
        for (Component c : getItems()) {
            if (c.getId().equals(id)) {
                activate((Panel) c);
                return;
            }
        }
    }

    public void setActiveItem(int i) {
        activate((Panel) getItems()[i]);
    }

    public Panel getActiveTab() {
        return active;
    }

    /** The tab strip. */
    public ExtElement getHeader() {
        return new ExtElement(strip);
    }
}
