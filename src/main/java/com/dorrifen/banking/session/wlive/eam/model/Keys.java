package com.dorrifen.banking.session.wlive.eam.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Keys mappings from Keys to their value.
 */
public class Keys extends ArrayList<Key> {

    /**
     * Lookups read only this map. add(Key) fills it without calling super.add, so the list itself
     * stays empty.
     */
    private Map<Character, Integer> map = new HashMap<>();

    /**
     * Resolve the key value from a Key.
     *
     * @param key the Key.
     * @return the Keys value.
     */
    public Integer getKey(Character key) {
        // Keys are stored upper-cased, so 'a' and 'A' resolve to the same value. Returns null if
        // the key is absent.
        return map.get(Character.toUpperCase(key));
    }

    /**
     * Resolve the key value from a byte.
     *
     * @param key the byte.
     * @return the Keys value.
     */
    public Integer getKey(byte key) {
        return map.get(Character.toUpperCase((char) key));
    }

    /**
     * Enumerate the keys.
     *
     * @return the key characters.
     */
    public Set<Character> getKeySet() {
        return map.keySet();
    }

    @Override
    public boolean add(Key key) {
        // A later key with the same character, in either case, replaces the earlier value.
        map.put(Character.toUpperCase(key.getFirst()), key.getSecond());
        return map.containsKey(Character.toUpperCase(key.getFirst()));
    }

    @Override
    public String toString() {
        return map.toString();
    }
}
