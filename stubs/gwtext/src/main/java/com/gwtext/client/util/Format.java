// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.util;

/** Text formatting helpers. */
public class Format {
    /** Removes HTML tags from the text. */
    public static String stripTags(String s) {
        return s == null ? null : s.replaceAll("<[^>]*>", "");
    }
}
