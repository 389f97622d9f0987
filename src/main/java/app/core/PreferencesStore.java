package app.core;

import com.dorrifen.banking.commons.preferences.Transaction;
import com.dorrifen.banking.commons.store.Key;

import java.util.Date;

/**
 * This interface keeps track of a component that acts as a local repository to store, save and retrieve the type values.
 *
 */
@SuppressWarnings("unused")
public interface PreferencesStore {

    /**
     * Store the requested key.
     *
     * @param key   Key to use.
     * @param value nominated value.
     * @return flag if it was successful.
     */
    boolean putBoolean(Key key, boolean value);

    /**
     * Retrieve the key.
     *
     * @param key          Key to use.
     * @param defaultValue The value to return if the key is null
     * @return byte representation of the value. Can be null
     */
    byte[] getBytes(Key key, byte[] defaultValue);

    /**
     * Store the requested key.
     *
     * @param key   Key to use.
     * @param value byte version of value.
     * @return flag if it was successful.
     */
    boolean putBytes(Key key, byte[] value);

    /**
     * Store the requested key as a date.
     *
     * @param key   Key to use.
     * @param value date value to be stored as a date.
     * @return flag if it is was successful.
     */
    boolean putDate(Key key, Date value);

    /**
     * Retrieve the value of the requested key as an integer if possible.
     *
     * @param key          Key to retrieve.
     * @param defaultValue default value to return.
     * @return integer representation of the value.
     */
    int getInt(Key key, int defaultValue);

    /**
     * Store the requested key as an integer.
     *
     * @param key   Key to use.
     * @param value integer version of value.
     * @return flag if it is saved.
     */
    boolean putInt(Key key, int value);

    /**
     * Retrieve the value of the requested key as a long if possible.
     *
     * @param key          Key to retrieve.
     * @param defaultValue default value to return.
     * @return long representation of the value.
     */
    long getLong(Key key, long defaultValue);

    /**
     * Store the requested key as a long.
     *
     * @param key   Key to use.
     * @param value long version of value.
     * @return flag if it is saved.
     */
    boolean putLong(Key key, long value);

    /**
     * Retrieve the value of the requested key as a boolean if possible.
     *
     * @param key          Key to retrieve.
     * @param defaultValue Default to supply if not found.
     * @return boolean representation of the value.
     */
    boolean getBoolean(Key key, boolean defaultValue);

    /**
     * Retrieve the value of the requested key as a String if possible.
     *
     * @param key Key to retrieve.
     * @return String representation of the value.  If not found then null.
     */
    String getString(Key key);

    /**
     * Store the requested key as a String.
     *
     * @param key   Key to use.
     * @param value String version of value.
     * @return flag if it is saved.
     */
    boolean putString(Key key, String value);

    /**
     * Store the passed char[] as a string.
     *
     * @param key   Key to use.
     * @param value characters to store.
     * @return flag if it is saved.
     */
    boolean putChars(Key key, char[] value);

    /**
     * get a string value for the given key. If it does not exist then return defaultValue.
     *
     * @param key          Key to use.
     * @param defaultValue value to return if no entry exists for key
     * @return the value - potentially the defaultValue, including key not existing.
     */
    String getStringOrDefault(Key key, String defaultValue);

    /**
     * Does the store contain a value for the key?
     *
     * @param key The key to use.
     * @return flag if contains.
     */
    boolean contains(Key key);

    /**
     * Remove the value for the key.
     *
     * @param key The key to use.
     * @return success flag.
     */
    boolean remove(Key key);

    /**
     * Generate a new transaction on an instance of the preferences store
     *
     * @return a fresh transaction
     */
    Transaction transaction();

    // The same operations under other names.

    default String getString(Key key, String defaultValue) { return getStringOrDefault(key, defaultValue); }

    default String getStringValueOrDefault(Key key, String defaultValue) { return getStringOrDefault(key, defaultValue); }

    default boolean setBoolean(Key key, boolean value) { return putBoolean(key, value); }
}
