package com.dorrifen.banking.commons.store;

/**
 * Names one stored entry: the store (preferences file) it lives in and its name within that store.
 * T is the type of the value stored under the key.
 */
public interface Key<T> extends java.io.Serializable {

    /**
     * @return the name of the store that holds the entry.
     */
    String getStore();

    /**
     * @return the entry's name within its store.
     */
    String getName();
}
