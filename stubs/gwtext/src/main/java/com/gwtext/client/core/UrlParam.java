// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.core;

/** A name/value parameter passed to a data proxy. */
public class UrlParam {
    private final String name;
    private final String value;

    public UrlParam(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() { return name; }

    public String getValue() { return value; }
}
