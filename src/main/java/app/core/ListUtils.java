/*
 * Returns the given list itself when it is already an ArrayList, otherwise a copy, and a new empty
 * ArrayList for null.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

public final class ListUtils
{
    public static <T> ArrayList<T> toArrayList(final List<T> list) {
        if (list instanceof ArrayList) {
            return (ArrayList<T>)list;
        }
        if (list != null) {
            return new ArrayList<T>(list);
        }
        return new ArrayList<T>();
    }
}
