/*
 * Wraps a collection of child nodes inside a Node, so the container is itself a node; the children
 * start as an empty list, are read as copies and are written by appending.
 */
package com.dorrifen.banking.contentserializer.services.model.shelfmenu;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Internal Representation of the ContentRefresh items
 *
 * C for Children
 *
 */
public class ContentRefreshContainer<C extends Node> extends Node {

    private Collection<C> children;

    public ContentRefreshContainer() {
        children = new ArrayList<>();
    }

    @JsonGetter("_relatedList")
    public Collection<C> getChildren() {
        // Defensive Copying
        return new ArrayList<>(this.children);
    }

    @JsonSetter("_relatedList")
    public void setChildren(Collection<C> children) {
        // Appends rather than replaces: two calls keep both batches, and a null argument makes
        // addAll throw NullPointerException.
        this.children.addAll(children);
    }

    public int getChildCount() {
        return this.children.size();
    }

}
