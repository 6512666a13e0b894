// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.widgets;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Widget;
import com.gwtext.client.widgets.layout.ContainerLayout;
import com.gwtext.client.widgets.layout.LayoutData;

/** A component that holds child widgets, placed by its layout. */
public class Container extends Component {
    private final FlowPanel body = new FlowPanel();
    private final List<Widget> children = new ArrayList<Widget>();
    private final Map<Widget, LayoutData> layoutData = new HashMap<Widget, LayoutData>();
    private ContainerLayout layout = new ContainerLayout();
    private com.google.gwt.user.client.ui.Panel layoutPanel;
    private boolean autoDestroy = true;

    public Container() {
        getRoot().add(body);
        layoutPanel = layout.createPanel();
        body.add(layoutPanel);
    }

    protected FlowPanel getRoot() {
        return (FlowPanel) getWidget();
    }

    /** The element that holds the children. */
    protected FlowPanel getBody() {
        return body;
    }

    /** Adds a gwtext component or any plain GWT widget. */
    public void add(Widget w) {
        addChild(w, null);
    }

    public void add(Component c, LayoutData d) {
        addChild(c, d);
    }

    void addChild(Widget w, LayoutData d) {
        children.add(w);
        if (d != null) {
            layoutData.put(w, d);
        }
        placeChild(w, d);
    }

    void placeChild(Widget w, LayoutData d) {
        layout.addWidget(layoutPanel, w, d);
    }

    /** Sets the layout; children already added are placed again. */
    public void setLayout(ContainerLayout l) {
        layout = l;
        body.remove(layoutPanel);
        layoutPanel = l.createPanel();
        body.add(layoutPanel);
        for (Widget w : children) {
            placeChild(w, layoutData.get(w));
        }
    }

    public ContainerLayout getLayout() {
        return layout;
    }

    public void removeAll() {
        for (Widget w : new ArrayList<Widget>(children)) {
            removeChild(w);
        }
    }

    /** The gwtext components among the children, in the order added. */
    public Component[] getItems() {
        List<Component> items = new ArrayList<Component>();
        for (Widget w : children) {
            if (w instanceof Component) {
                items.add((Component) w);
            }
        }
        return items.toArray(new Component[items.size()]);
    }

    /** Removes the child component with this id (destroying it when autoDestroy is set). */
    public void remove(String id) {
        for (Component c : getItems()) {
            if (c.getId().equals(id)) {
                if (beforeRemove(c)) {
                    removeChild(c);
                    if (autoDestroy) {
                        c.destroy();
                    }
                }
                return;
            }
        }
    }

    boolean beforeRemove(Component c) {
        return true;
    }

    void removeChild(Widget w) {
        children.remove(w);
        layoutData.remove(w);
        w.removeFromParent();
    }

    public void setAutoDestroy(boolean b) {
        autoDestroy = b;
    }

    protected void onDestroy() {
        if (autoDestroy) {
            for (Component c : getItems()) {
                c.destroy();
            }
        }
    }

    /** The first enclosing container for which cb answers true, or null. */
    public Container findParentBy(ContainerTraversalCallback cb) {
        for (Container c = getOwner(); c != null; c = c.getOwner()) {
            if (cb.execute(c)) {
                return c;
            }
        }
        return null;
    }
}
