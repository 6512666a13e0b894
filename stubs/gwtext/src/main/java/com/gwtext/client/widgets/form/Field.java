// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.widgets.form;

import java.util.ArrayList;
import java.util.List;

import com.google.gwt.event.dom.client.FocusEvent;
import com.google.gwt.event.dom.client.FocusHandler;
import com.google.gwt.user.client.ui.FocusWidget;
import com.gwtext.client.widgets.Component;
import com.gwtext.client.widgets.form.event.FieldListener;

/** An input component; its value as text is the raw value. */
public abstract class Field extends Component {
    private final List<FieldListener> fieldListeners = new ArrayList<FieldListener>();

    protected Field(FocusWidget input) {
        super(input);
        // Only focus reaches the listeners; blur, change, special keys and validation fire nothing
        // in this stub, unlike GWT-Ext, whose FieldListener hears all of them.
        input.addFocusHandler(new FocusHandler() {
            public void onFocus(FocusEvent e) {
                Field.this.onFocus();
                for (FieldListener l : new ArrayList<FieldListener>(fieldListeners)) {
                    l.onFocus(Field.this);
                }
            }
        });
    }

    protected void addFieldListener(FieldListener l) {
        fieldListeners.add(l);
    }

    protected void onFocus() {
    }

    protected void onRender() {
        for (FieldListener l : new ArrayList<FieldListener>(fieldListeners)) {
            l.onRender(this);
        }
    }

    protected FocusWidget getInput() {
        return (FocusWidget) getWidget();
    }

    protected void onDisable(boolean d) {
        super.onDisable(d);
        getInput().setEnabled(!d);
    }

    public void focus() {
        getInput().setFocus(true);
    }

    public abstract String getRawValue();

    public abstract void setRawValue(String value);
}
