// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.widgets.form.event;

import com.gwtext.client.widgets.Component;
import com.gwtext.client.widgets.form.Field;

/** A TextFieldListener that does nothing; override what you need. */
public class TextFieldListenerAdapter implements TextFieldListener {
    public void onFocus(Field field) {
    }

    public void onRender(Component component) {
    }
}
