package app.core;

import java.util.HashMap;

import app.core.bk;

/**
 * Keeps a HashMap index of the entries for direct lookup by key.
 */
public final class HashMapCache<K, V> extends bk<K, V> {
    /**
     * Index from key to entry, kept beside the entries held by the superclass.
     */
    public HashMap<K, bk.a<K, V>> entries = new HashMap<>();

    @Override
    protected bk.a<K, V> b(K key) {
        return entries.get(key);
    }

    @Override
    public V b(K key, V v) {
        // An existing key keeps its entry: its value is returned and v is discarded. A new key is
        // indexed and null is returned.
        bk.a<K, V> entry = entries.get(key);
        if (entry != null) {
            return entry.b;
        }
        entries.put(key, c(key, v));
        return null;
    }

    @Override
    public V d(K key) {
        V removed = super.d(key);
        // The key leaves the index even when super.d returns null.
        entries.remove(key);
        return removed;
    }
}
