/*
 * Wraps a LinkedList of items that callers change directly, and prints as that list.
 */
package app.core;

import java.util.LinkedList;

public final class ObservableList<T> {
    public final LinkedList<T> items = new LinkedList<>();

    @Override
    public final String toString() {
        return items.toString();
    }
}
