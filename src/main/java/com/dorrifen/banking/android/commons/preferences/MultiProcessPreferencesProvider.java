/*
 * Builds an Android Bundle for each PreferencesStore call, pairing an Operation with a DataType
 * for the value being read or written. Every call stores the caller's Key under "key"; reads put
 * their default under "default_value" and writes put the new value under "value", each with the
 * Bundle accessor matching the Java type. contains, remove and transaction set only an Operation
 * and the key entry, with no DataType, because they carry no value.
 */
package com.dorrifen.banking.android.commons.preferences;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Bundle;

import com.dorrifen.banking.commons.preferences.Transaction;
import com.dorrifen.banking.commons.store.Key;

import java.util.Date;

import app.core.PreferencesStore;

public final class MultiProcessPreferencesProvider implements PreferencesStore {

    /**
     * Kind of request a call builds: getters use GET, putters use SET, contains uses CONTAINS_KEY,
     * remove uses CLEAR and transaction uses TRANSACTION.
     */
    public enum Operation {
        GET,
        SET,
        CONTAINS_KEY,
        CLEAR,
        CLEAR_ALL,
        TRANSACTION
    }
    /**
     * Type of the value carried in the Bundle, chosen per method so the value is read back with
     * the accessor it was written with, for example INT with putInt and DATE with putSerializable.
     */
    public enum DataType {
        BOOLEAN,
        INT,
        LONG,
        STRING,
        DATE,
        CHAR_ARRAY,
        BYTE_ARRAY;
    }
    private Uri uri;
    private ContentResolver resolver;

    @Override
    public boolean getBoolean(Key key, boolean defaultValue) {
        Bundle args = new Bundle();
        // Reads store the caller's default under "default_value", not "value", so the default
        // travels alongside the key in the same Bundle.
        args.putBoolean("default_value", defaultValue);
        Operation operation = Operation.GET;
        DataType type = DataType.BOOLEAN;
        // The Key goes in with putSerializable, which the compiler accepts only because Key is a
        // Serializable type; every Key implementation passed here must serialize.
        args.putSerializable("key", key);
        throw null;
    }

    @Override
    public boolean putBoolean(Key key, boolean value) {
        Bundle args = new Bundle();
        args.putBoolean("value", value);
        Operation operation = Operation.SET;
        DataType type = DataType.BOOLEAN;
        args.putSerializable("key", key);
        throw null;
    }

    @Override
    public int getInt(Key key, int defaultValue) {
        Bundle args = new Bundle();
        args.putInt("default_value", defaultValue);
        Operation operation = Operation.GET;
        DataType type = DataType.INT;
        args.putSerializable("key", key);
        throw null;
    }

    @Override
    public boolean putInt(Key key, int value) {
        Bundle args = new Bundle();
        args.putInt("value", value);
        Operation operation = Operation.SET;
        DataType type = DataType.INT;
        args.putSerializable("key", key);
        throw null;
    }

    @Override
    public long getLong(Key key, long defaultValue) {
        Bundle args = new Bundle();
        args.putLong("default_value", defaultValue);
        Operation operation = Operation.GET;
        DataType type = DataType.LONG;
        args.putSerializable("key", key);
        throw null;
    }

    @Override
    public boolean putLong(Key key, long value) {
        Bundle args = new Bundle();
        args.putLong("value", value);
        Operation operation = Operation.SET;
        DataType type = DataType.LONG;
        args.putSerializable("key", key);
        throw null;
    }

    @Override
    public boolean putChars(Key key, char[] chars) {
        Bundle args = new Bundle();
        // A char array goes in through putCharArray with DataType CHAR_ARRAY, matching the
        // accessor to the Java type as the other putters do.
        args.putCharArray("value", chars);
        Operation operation = Operation.SET;
        DataType type = DataType.CHAR_ARRAY;
        args.putSerializable("key", key);
        throw null;
    }

    @Override
    public byte[] getBytes(Key key, byte[] bytes) {
        Bundle args = new Bundle();
        // The caller's byte array is the default for this read and is stored as-is under
        // "default_value"; a null array is stored as a null entry.
        args.putByteArray("default_value", bytes);
        Operation operation = Operation.GET;
        DataType type = DataType.BYTE_ARRAY;
        args.putSerializable("key", key);
        throw null;
    }

    @Override
    public boolean putBytes(Key key, byte[] bytes) {
        Bundle args = new Bundle();
        args.putByteArray("value", bytes);
        Operation operation = Operation.SET;
        DataType type = DataType.BYTE_ARRAY;
        args.putSerializable("key", key);
        throw null;
    }

    @Override
    public String getString(Key key) {
        Bundle args = new Bundle();
        // getString takes no default, so it stores a null default; it differs from
        // getStringOrDefault only in that entry.
        args.putString("default_value", null);
        Operation operation = Operation.GET;
        DataType type = DataType.STRING;
        args.putSerializable("key", key);
        throw null;
    }

    @Override
    public String getStringOrDefault(Key key, String s) {
        Bundle args = new Bundle();
        args.putString("default_value", s);
        Operation operation = Operation.GET;
        DataType type = DataType.STRING;
        args.putSerializable("key", key);
        throw null;
    }

    @Override
    public boolean putString(Key key, String value) {
        Bundle args = new Bundle();
        args.putString("value", value);
        Operation operation = Operation.SET;
        DataType type = DataType.STRING;
        args.putSerializable("key", key);
        throw null;
    }

    @Override
    public boolean putDate(Key key, Date date) {
        Bundle args = new Bundle();
        // Date has no dedicated Bundle accessor, so it goes in through putSerializable, matching
        // DataType DATE.
        args.putSerializable("value", date);
        Operation operation = Operation.SET;
        DataType type = DataType.DATE;
        args.putSerializable("key", key);
        throw null;
    }

    @Override
    public boolean contains(Key key) {
        Bundle args = new Bundle();
        // contains needs no value or type, only the Operation and the key entry.
        Operation operation = Operation.CONTAINS_KEY;
        args.putSerializable("key", key);
        throw null;
    }

    @Override
    public boolean remove(Key key) {
        Bundle args = new Bundle();
        Operation operation = Operation.CLEAR;
        args.putSerializable("key", key);
        throw null;
    }

    @Override
    public Transaction transaction() {
        Bundle args = new Bundle();
        Operation operation = Operation.TRANSACTION;
        // A transaction is not tied to one key, so the "key" entry is set explicitly to null.
        args.putSerializable("key", null);
        throw null;
    }
}
