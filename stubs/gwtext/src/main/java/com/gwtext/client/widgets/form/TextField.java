// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.widgets.form;

import com.google.gwt.user.client.ui.TextBox;
import com.gwtext.client.widgets.form.event.TextFieldListener;

/** A one-line text input. */
public class TextField extends Field {
    private boolean selectOnFocus;

    public TextField() {
        super(new TextBox());
    }

    private TextBox box() {
        return (TextBox) getInput();
    }

    public void setMaxLength(int n) {
        box().setMaxLength(n);
    }

    /**
     * Ignored in this stub. In GWT-Ext, grow makes the field widen and shrink to fit its text.
     */
    public void setGrow(boolean b) {
    }

    public void setSelectOnFocus(boolean b) {
        selectOnFocus = b;
    }

    protected void onFocus() {
        if (selectOnFocus) {
            selectText();
        }
    }

    public void addListener(TextFieldListener l) {
        addFieldListener(l);
    }

    public void selectText() {
        box().selectAll();
    }

    public String getText() {
        return box().getText();
    }

    public String getRawValue() {
        return box().getText();
    }

    public void setRawValue(String value) {
        box().setText(value);
    }
}
