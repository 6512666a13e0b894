// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.widgets.layout;

import com.gwtext.client.core.RegionPosition;

/** The region of a child of a BorderLayout, with its margins. */
public class BorderLayoutData extends LayoutData {
    final RegionPosition region;
    int[] margins;

    public BorderLayoutData(RegionPosition region) {
        this.region = region;
    }

    public void setSplit(boolean b) {
    }

    public void setMargins(int top, int left, int right, int bottom) {
        margins = new int[] {top, left, right, bottom};
    }
}
