// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.widgets;

import java.util.ArrayList;
import java.util.List;

import com.google.gwt.dom.client.StyleInjector;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Widget;
import com.gwtext.client.core.ExtElement;
import com.gwtext.client.core.Function;

/**
 * Base of the stand-in's widgets: a GWT Composite with an id, pixel sizes, enable/disable and a
 * render hook (first attach to the page).
 */
public abstract class Component extends Composite {
    private static int nextId;

    static {
        // Unlike GWT-Ext, which depends on the Ext JS stylesheet being loaded by the host page,
        // this stub brings its own small set of gx- rules and injects them once, when the class is
        // first loaded.
        StyleInjector.inject(".gx-panel-header{background:#d9e6f5;border-bottom:1px solid #99bbe8;padding:3px 5px;font:bold 12px sans-serif}"
                + ".gx-border{border:1px solid #99bbe8}"
                + ".gx-toolbar{background:#eef3fa;border-bottom:1px solid #c5d5ea;padding:1px 2px;font:12px sans-serif}"
                + ".gx-toolbar td{white-space:nowrap;vertical-align:middle}"
                + ".gx-tbar-sep{color:#99a;padding:0 3px}"
                + ".gx-btn{border:1px solid transparent;background-color:transparent;background-repeat:no-repeat;"
                + "background-position:3px center;padding:2px 4px;font:12px sans-serif;cursor:pointer;min-height:22px}"
                + ".gx-btn-icon{padding-left:22px}"
                + ".gx-btn:hover,.gx-btn-pressed{border-color:#99bbe8;background-color:#dde9f7}"
                + ".gx-disabled{opacity:.5}"
                + ".gx-tab-strip{background:#d9e6f5;border-bottom:1px solid #99bbe8;padding-top:2px}"
                + ".gx-tab{display:inline-block;padding:3px 8px;margin-left:2px;border:1px solid #99bbe8;border-bottom:none;"
                + "background:#e6eef8;cursor:pointer;font:12px sans-serif}"
                + ".gx-tab-active{background:#fff;font-weight:bold}"
                + ".gx-tab-close{margin-left:6px;color:#666}"
                + ".gx-grid{border-collapse:collapse;font:12px sans-serif}"
                + ".gx-grid td{border:1px solid #ededed;padding:2px 4px;overflow:hidden}"
                + ".gx-grid-hd td{background:#eaf0f7;border:1px solid #d0d0d0}"
                + ".gx-grid-alt{background:#fafafa}"
                + ".gx-grid-sel{background:#dfe8f6}"
                + ".gx-tree-node{white-space:nowrap;font:12px sans-serif;cursor:pointer;padding:1px 0}"
                + ".gx-tree-sel{background:#d9e8fb}"
                + ".gx-tree-toggle{display:inline-block;width:14px;text-align:center;color:#666}"
                + ".gx-menu{background:#fff;border:1px solid #718bb7;padding:2px;font:12px sans-serif;z-index:20000}"
                + ".gx-menu-item{padding:3px 20px 3px 8px;cursor:pointer;white-space:nowrap}"
                + ".gx-menu-item:hover{background:#dfe8f6}"
                + ".gx-menu-sep{border-top:1px solid #ccc;margin:2px 0}"
                + ".gx-msgbox{background:#fff;border:1px solid #718bb7;padding:8px;font:12px sans-serif;z-index:20001}");
    }

    protected String id;
    private boolean rendered;
    private boolean disabled;
    private boolean destroyed;
    private int height;
    private final List<Function> renderTasks = new ArrayList<Function>();

    protected Component() {
        this(new FlowPanel());
    }

    protected Component(Widget main) {
        initWidget(main);
    }

    public String getId() {
        if (id == null) {
            id = "ext-comp-" + (++nextId);
        }
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ExtElement getEl() {
        return new ExtElement(this);
    }

    public boolean isRendered() {
        return rendered;
    }

    public void setWidth(int w) {
        setWidth(w + "px");
    }

    public void setHeight(int h) {
        height = h;
        setHeight(h + "px");
    }

    public void setSize(int w, int h) {
        setWidth(w);
        setHeight(h);
    }

    /** Bare numbers are pixels. */
    public void setSize(String w, String h) {
        if (isNumber(h)) {
            setHeight(Integer.parseInt(h.trim()));
            setWidth(px(w));
        } else {
            super.setSize(px(w), h);
        }
    }

    public int getHeight() {
        return rendered ? getOffsetHeight() : height;
    }

    public void enable() {
        disabled = false;
        onDisable(false);
    }

    public void disable() {
        disabled = true;
        onDisable(true);
    }

    public void setDisabled(boolean d) {
        if (d) {
            disable();
        } else {
            enable();
        }
    }

    public boolean isDisabled() {
        return disabled;
    }

    /** Shows the enabled state. */
    protected void onDisable(boolean d) {
        if (d) {
            addStyleName("gx-disabled");
        } else {
            removeStyleName("gx-disabled");
        }
    }

    public void focus() {
        getElement().focus();
    }

    /** Keeps the component's own styles: the name is added. */
    public void setStyleName(String s) {
        addStyleName(s);
    }

    /** Asks beforeDestroy, then takes the component off its container and the page. */
    public void destroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        if (!beforeDestroy()) {
            destroyed = false;
            return;
        }
        onDestroy();
        Container owner = getOwner();
        if (owner != null) {
            owner.removeChild(this);
        } else {
            removeFromParent();
        }
    }

    protected boolean beforeDestroy() {
        return true;
    }

    protected void onDestroy() {
    }

    /** Runs f once the component is rendered (now, if it already is). */
    public void doOnRender(Function f) {
        if (rendered) {
            f.execute();
        } else {
            renderTasks.add(f);
        }
    }

    protected void onLoad() {
        super.onLoad();
        if (!rendered) {
            rendered = true;
            onRender();
            for (Function f : new ArrayList<Function>(renderTasks)) {
                f.execute();
            }
            renderTasks.clear();
        }
    }

    /** Called once, on the first attach to the page. */
    protected void onRender() {
    }

    /** The nearest Container that holds this component. */
    Container getOwner() {
        for (Widget w = getParent(); w != null; w = w.getParent()) {
            if (w instanceof Container) {
                return (Container) w;
            }
        }
        return null;
    }

    static boolean isNumber(String s) {
        return s != null && s.trim().matches("-?[0-9]+");
    }

    static String px(String s) {
        return isNumber(s) ? s.trim() + "px" : s;
    }
}
