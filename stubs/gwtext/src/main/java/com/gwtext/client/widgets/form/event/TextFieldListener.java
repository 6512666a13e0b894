// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.widgets.form.event;

/** Told of the events of a text field. */
public interface TextFieldListener extends FieldListener {
}
