/*
 * Collects error keys with their message arguments; adding a key again replaces its earlier
 * arguments, and the map is created on the first addError.
 */
package net.alnelix.vlh;

import java.util.HashMap;
import java.util.Map;

public class Errors {

    private Map errors = null;

    public Errors() {
    }

    public void addError(String key, Object[] args) {
        if (this.errors == null)
            this.errors = new HashMap();

        this.errors.put(key, args);
    }

    public int getLength() {
        return errors == null ? 0 : errors.size();
    }

    public boolean hasErrors() {
        if (this.errors != null)
            return true;
        return false;
    }
}
