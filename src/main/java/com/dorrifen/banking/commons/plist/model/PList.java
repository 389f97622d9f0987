/*
 * Holds a parsed plist root as an untyped Object; callers test isMap or isList before calling the
 * matching getter.
 */
package com.dorrifen.banking.commons.plist.model;

import java.util.List;
import java.util.Map;

public class PList {
    private Object root;

    public void setRoot(final Object root) {
        this.root = root;
    }

    public boolean isMap() {
        return this.root instanceof Map;
    }

    public Map getMap() {
        // This cast is unchecked: a non-Map root throws ClassCastException, and a null root
        // returns null.
        return (Map) this.root;
    }

    public boolean isList() {
        return this.root instanceof List;
    }

    public List getList() {
        return (List) this.root;
    }
}
