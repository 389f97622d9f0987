/*
 * Copies each Pair, in argument order, into a new map with the first value as key and the second
 * as value. toHashMap builds a HashMap with no set iteration order; mapOf builds a LinkedHashMap
 * that keeps insertion order.
 */
package app.core;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;

/**
 * Builds maps from key-value pairs; a later pair with the same key replaces an earlier one.
 */
public final class MapBuilder {

    private MapBuilder() {
    }

    @SafeVarargs
    public static <K, V> HashMap<K, V> toHashMap(Pair<? extends K, ? extends V>... pairs) {
        HashMap<K, V> map = new HashMap<>();
        for (Pair<? extends K, ? extends V> pair : pairs) {
            map.put(pair.getFirst(), pair.getSecond());
        }
        return map;
    }

    @SafeVarargs
    public static <K, V> Map<K, V> mapOf(Pair<? extends K, ? extends V>... pairs) {
        Map<K, V> map = new LinkedHashMap<>();
        for (Pair<? extends K, ? extends V> pair : pairs) {
            // A repeated key keeps its first position but takes the later value: (a,1),(b,2),(a,3)
            // gives {a=3, b=2}.
            map.put(pair.getFirst(), pair.getSecond());
        }
        return map;
    }
}
