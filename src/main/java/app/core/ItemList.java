package app.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Class ItemList of generic class that holds a list of items.
 */
public final class ItemList<T> {

    public List<T> items;

    public ItemList() {
        items = new ArrayList<>();
    }

    public void removeItem(final T object) {
        // The list is replaced with a new ArrayList instead of being changed in place, so earlier
        // references keep their old contents.
        items = new ArrayList<>((Collection) kotlin.collections.CollectionsKt.minus(items, object));
    }
}
