// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.widgets.form.event;

import com.gwtext.client.widgets.Component;
import com.gwtext.client.widgets.form.Field;

/** Told when a field gets the focus or is rendered. */
public interface FieldListener {
    void onFocus(Field field);

    void onRender(Component component);
}
