// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.core;

/** A region of a BorderLayout. */
public class RegionPosition {
    public static final RegionPosition NORTH = new RegionPosition();
    public static final RegionPosition WEST = new RegionPosition();
    public static final RegionPosition CENTER = new RegionPosition();

    private RegionPosition() {
    }
}
