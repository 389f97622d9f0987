package app.core;

import java.util.HashMap;

/**
 * Keeps a HashMap index of the entries for direct lookup by key.
 */
public final class HashMapCache<K, V> extends SafeIterableMap<K, V> {
    /**
     * Index from key to entry, kept beside the entries held by the superclass.
     */
    public HashMap<K, SafeIterableMap.Entry<K, V>> entries = new HashMap<>();

    @Override
    protected SafeIterableMap.Entry<K, V> findEntry(K key) {
        return entries.get(key);
    }

    @Override
    public V putIfAbsent(K key, V v) {
        // An existing key keeps its entry: its value is returned and v is discarded. A new key is
        // indexed and null is returned.
        SafeIterableMap.Entry<K, V> entry = entries.get(key);
        if (entry != null) {
            return entry.value;
        }
        entries.put(key, addEntry(key, v));
        return null;
    }

    @Override
    public V remove(K key) {
        V removed = super.remove(key);
        // The key leaves the index even when super.remove returns null.
        entries.remove(key);
        return removed;
    }
}
