// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.widgets.form;

/** A text input for a number. */
public class NumberField extends TextField {
    /** The number typed, or null when empty or not a number. */
    public Number getValue() {
        String s = getText().trim();
        try {
            return s.length() == 0 ? null : (Number) Double.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
