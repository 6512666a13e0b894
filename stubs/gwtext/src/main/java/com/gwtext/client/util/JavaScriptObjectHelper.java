// Stand-in for GWT-Ext written for this project: plain GWT widgets, no Ext JS.
package com.gwtext.client.util;

import com.google.gwt.core.client.JavaScriptObject;

/** Reads and writes properties of native objects. */
public class JavaScriptObjectHelper {
    public static JavaScriptObject[] toArray(JavaScriptObject array) {
        int n = length(array);
        JavaScriptObject[] result = new JavaScriptObject[n];
        for (int i = 0; i < n; i++) {
            result[i] = get(array, i);
        }
        return result;
    }

    private static native int length(JavaScriptObject a) /*-{ return a == null ? 0 : a.length; }-*/;

    private static native JavaScriptObject get(JavaScriptObject a, int i) /*-{ return a[i]; }-*/;

    public static native void setAttribute(JavaScriptObject o, String k, String v) /*-{ o[k] = v; }-*/;

    public static native void setAttribute(JavaScriptObject o, String k, JavaScriptObject v) /*-{ o[k] = v; }-*/;

    public static native String getAttribute(JavaScriptObject o, String k) /*-{
        var v = o[k];
        return v == null ? null : String(v);
    }-*/;
}
