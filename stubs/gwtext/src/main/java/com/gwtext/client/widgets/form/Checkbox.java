// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.widgets.form;

import com.google.gwt.user.client.ui.CheckBox;

/** A check box. */
public class Checkbox extends Field {
    public Checkbox() {
        super(new CheckBox());
    }

    public boolean getValue() {
        return Boolean.TRUE.equals(((CheckBox) getInput()).getValue());
    }

    public String getRawValue() {
        return String.valueOf(getValue());
    }

    public void setRawValue(String value) {
        ((CheckBox) getInput()).setValue(Boolean.valueOf(value));
    }
}
