// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.core;

/** Horizontal alignment of text. */
public class TextAlign {
    public static final TextAlign LEFT = new TextAlign("left");
    public static final TextAlign RIGHT = new TextAlign("right");
    public static final TextAlign CENTER = new TextAlign("center");
    private final String align;

    private TextAlign(String align) {
        this.align = align;
    }

    /** The CSS text-align value. */
    public String getAlign() {
        return align;
    }
}
