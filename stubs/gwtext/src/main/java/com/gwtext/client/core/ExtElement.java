// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.core;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.ContextMenuEvent;
import com.google.gwt.event.dom.client.ContextMenuHandler;
import com.google.gwt.event.dom.client.DomEvent;
import com.google.gwt.event.dom.client.DoubleClickEvent;
import com.google.gwt.event.dom.client.DoubleClickHandler;
import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.event.dom.client.KeyDownHandler;
import com.google.gwt.event.dom.client.KeyUpEvent;
import com.google.gwt.event.dom.client.KeyUpHandler;
import com.google.gwt.user.client.ui.Widget;

/** The element of a component; DOM events by their browser name. */
public class ExtElement {
    private final Widget widget;

    public ExtElement(Widget widget) {
        this.widget = widget;
    }

    public void addListener(String event, final EventCallback callback) {
        if ("keyup".equals(event)) {
            widget.addDomHandler(new KeyUpHandler() {
                public void onKeyUp(KeyUpEvent e) { fire(callback, e); }
            }, KeyUpEvent.getType());
        } else if ("keydown".equals(event)) {
            widget.addDomHandler(new KeyDownHandler() {
                public void onKeyDown(KeyDownEvent e) { fire(callback, e); }
            }, KeyDownEvent.getType());
        } else if ("click".equals(event)) {
            widget.addDomHandler(new ClickHandler() {
                public void onClick(ClickEvent e) { fire(callback, e); }
            }, ClickEvent.getType());
        } else if ("dblclick".equals(event)) {
            widget.addDomHandler(new DoubleClickHandler() {
                public void onDoubleClick(DoubleClickEvent e) { fire(callback, e); }
            }, DoubleClickEvent.getType());
        } else if ("contextmenu".equals(event)) {
            widget.addDomHandler(new ContextMenuHandler() {
                public void onContextMenu(ContextMenuEvent e) { fire(callback, e); }
            }, ContextMenuEvent.getType());
        } else {
            // Only five event names are wired in this stub and any other throws, unlike GWT-Ext,
            // whose element accepts any DOM event name.
            throw new IllegalArgumentException("Unsupported event: " + event);
        }
    }

    private static void fire(EventCallback callback, DomEvent<?> e) {
        callback.execute(new EventObject(e.getNativeEvent()));
    }
}
