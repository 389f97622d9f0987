package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Class ItemHolder of Generic Type that holds a list of items.
 */
public final class ItemHolder<F> {

    public List<F> items;

    /**
     * The list starts empty and mutable rather than null.
     */
    public ItemHolder() {
        items = new ArrayList<>();
    }
}
