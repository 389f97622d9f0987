package com.dorrifen.banking.commons.preferences;

import com.dorrifen.banking.commons.store.Key;

import java.io.Serializable;
import java.util.Date;

public interface Transaction extends Serializable {
    /**
     * Put a boolean value into the transaction.
     */
    public Transaction put(Key key, boolean val);

    /**
     * Put an int value into the transaction.
     */
    public Transaction put(Key key, int val);

    /**
     * Put a long value into the transaction.
     */
    public Transaction put(Key key, long val);

    /**
     * Put an String value into the transaction.
     */
    public Transaction put(Key key, String val);

    /**
     * Put a Date value into the transaction.
     */
    public Transaction put(Key key, Date val);

    /**
     * Put a char array into the transaction.
     */
    public Transaction put(Key key, char[] val);

    /**
     * Put an byte array value into the transaction.
     */
    public Transaction put(Key key, byte[] val);

    /**
     * Remove an object from storage within the transaction.
     */
    public Transaction remove(Key key);

    /**
     * Commit the transaction.
     */
    public boolean commit();

    /**
     * Apply the transaction.
     */
    public void apply();
}
