/*
 * Entry holding child entries of type C under the JSON key _childrenList; the getter hands out a
 * copy and the setter appends.
 */
package com.dorrifen.mobile.morello.model;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.util.ArrayList;
import java.util.Collection;

public class MorelloContainer<C extends MorelloEntry> extends MorelloEntry {

    private Collection<C> children = new ArrayList<>();

    @JsonGetter("_childrenList")
    public Collection<C> getChildren() {
        return new ArrayList<>(children);
    }

    @JsonSetter("_childrenList")
    public void setChildren(final Collection<C> children) {
        // Repeated calls accumulate children; earlier children are never cleared here.
        this.children.addAll(children);
    }

    public int getChildCount() {
        return children.size();
    }

}
