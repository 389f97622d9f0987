/*
 * List type that Jackson fills with Key pairs; each added pair goes into a case-insensitive
 * character map instead of the list itself.
 */
package com.dorrifen.banking.authentication.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class Keys extends ArrayList<Key> {
    private Map<Character, Integer> map;

    public Keys() {
        map = new HashMap<Character, Integer>();
    }

    /**
     * Upper-cases the lookup character, so 'a' and 'A' give the same index; an unknown character
     * returns null.
     */
    public Integer getKey(Character key) {
        return this.map.get(Character.toUpperCase(key));
    }

    public Set<Character> getKeySet() {
        return map.keySet();
    }

    @Override
    public boolean add(Key key) {
        // Never stores the element in the list, so size() stays 0. A repeated letter in either
        // case overwrites the earlier index, and the result is always true after the put. A null
        // first character throws NullPointerException.
        this.map.put(Character.toUpperCase(key.getFirst()), key.getSecond());
        return this.map.containsKey(Character.toUpperCase(key.getFirst()));
    }

    @Override
    public String toString() {
        return this.map.toString();
    }
}
