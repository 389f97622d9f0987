/*
 * Implements PreferencesStore directly on Android SharedPreferences: a key's store name selects
 * the private preferences file and its name selects the entry. Each read or write opens the file
 * by name from the Application, so the Application is the only state kept. Single writes queue
 * through Editor.apply and report true at once, while transaction returns a batch that collects
 * edits for the first key's file and writes them on commit or apply.
 */
package com.dorrifen.banking.android.commons.preferences;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.dorrifen.banking.commons.preferences.Transaction;
import com.dorrifen.banking.commons.store.Key;

import java.nio.charset.StandardCharsets;
import java.util.Date;

import app.core.PreferencesStore;

public class DefaultSharedPreferencesProvider implements PreferencesStore
{
    /**
     * Used only to open preferences files by name; every method dereferences it, so the
     * constructor must receive a non-null Application.
     */
    private Application application;

    public DefaultSharedPreferencesProvider(Application application) {
        this.application = application;
    }

    @Override
    public final boolean getBoolean(Key key, boolean defaultValue) {
        // An absent entry yields defaultValue; SharedPreferences throws ClassCastException if the
        // entry holds another type.
        String store = key.getStore();
        SharedPreferences sharedPreferences = application.getSharedPreferences(store, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key.getName(), defaultValue);
    }

    @Override
    public final boolean putBoolean(Key key, boolean value) {
        String store = key.getStore();
        // apply updates the in-memory copy at once and writes to disk in the background, so the
        // true returned next does not report a disk failure.
        application.getSharedPreferences(store, Context.MODE_PRIVATE).edit().putBoolean(key.getName(), value).apply();
        return true;
    }

    @Override
    public final int getInt(Key key, int defaultValue) {
        String store = key.getStore();
        SharedPreferences sharedPreferences = application.getSharedPreferences(store, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(key.getName(), defaultValue);
    }

    @Override
    public final boolean putInt(Key key, int value) {
        String store = key.getStore();
        application.getSharedPreferences(store, Context.MODE_PRIVATE).edit().putInt(key.getName(), value).apply();
        return true;
    }

    @Override
    public final long getLong(Key key, long defaultValue) {
        String store = key.getStore();
        SharedPreferences sharedPreferences = application.getSharedPreferences(store, Context.MODE_PRIVATE);
        // Also reads back entries written by putDate, since that stores a long: putDate with new
        // Date(1500) then reads here as 1500.
        return sharedPreferences.getLong(key.getName(), defaultValue);
    }

    @Override
    public final boolean putLong(Key key, long value) {
        String store = key.getStore();
        application.getSharedPreferences(store, Context.MODE_PRIVATE).edit().putLong(key.getName(), value).apply();
        return true;
    }

    @Override
    public final boolean putChars(Key key, char[] value) {
        String store = key.getStore();
        // String.valueOf(char[]) builds a new String, so a null array throws NullPointerException;
        // the chars are saved as an ordinary String entry that getString can read back.
        application.getSharedPreferences(store, Context.MODE_PRIVATE).edit().putString(key.getName(), String.valueOf(value)).apply();
        return true;
    }

    /**
     * Bytes are stored as a String. The default String is built from defaultValue first, so defaultValue must
     * be non-null even when the entry exists. Byte sequences that are not valid text in the
     * default charset do not round-trip unchanged.
     */
    @Override
    public final byte[] getBytes(Key key, byte[] defaultValue) {
        String store = key.getStore();
        SharedPreferences sharedPreferences = application.getSharedPreferences(store, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key.getName(), new String(defaultValue)).getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public final boolean putBytes(Key key, byte[] value) {
        String store = key.getStore();
        // Decodes with the platform default charset, while getBytes re-encodes as UTF-8; the two
        // agree only where the default charset is UTF-8.
        application.getSharedPreferences(store, Context.MODE_PRIVATE).edit().putString(key.getName(), new String(value)).apply();
        return true;
    }

    @Override
    public final String getString(Key key) {
        String store = key.getStore();
        SharedPreferences sharedPreferences = application.getSharedPreferences(store, Context.MODE_PRIVATE);
        // Returns null when the entry is absent, which tells a missing value apart from an empty
        // one.
        return sharedPreferences.getString(key.getName(), null);
    }

    @Override
    public final String getStringOrDefault(Key key, String defaultValue) {
        String store = key.getStore();
        SharedPreferences sharedPreferences = application.getSharedPreferences(store, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key.getName(), defaultValue);
    }

    @Override
    public final boolean putString(Key key, String value) {
        String store = key.getStore();
        application.getSharedPreferences(store, Context.MODE_PRIVATE).edit().putString(key.getName(), value).apply();
        return true;
    }

    @Override
    public final boolean putDate(Key key, Date date) {
        String store = key.getStore();
        // Stores epoch milliseconds as a long, so new Date(1500) becomes 1500; a null date throws
        // NullPointerException.
        application.getSharedPreferences(store, Context.MODE_PRIVATE).edit().putLong(key.getName(), date.getTime()).apply();
        return true;
    }


    @Override
    public final boolean remove(Key key) {
        String store = key.getStore();
        // Removing an absent entry is not an error; true is returned either way.
        application.getSharedPreferences(store, Context.MODE_PRIVATE).edit().remove(key.getName()).apply();
        return true;
    }

    @Override
    public final boolean contains(Key key) {
        String store = key.getStore();
        SharedPreferences sharedPreferences = application.getSharedPreferences(store, Context.MODE_PRIVATE);
        return sharedPreferences.contains(key.getName());
    }

    @Override
    public final Transaction transaction() {
        // Each call gets its own proxy with its own editor, so separate batches don't share
        // pending edits.
        return new LookupProxyTransaction();
    }

    /**
     * Collects edits in one SharedPreferences.Editor opened for the first key's store; later keys
     * write into that same file whatever store they name, and nothing is visible to readers until
     * commit or apply.
     */
    public class LookupProxyTransaction implements Transaction {
        /**
         * Created lazily by the first put or remove; null means nothing was queued.
         */
        private SharedPreferences.Editor delegate;

        private LookupProxyTransaction() {}

        @Override public Transaction put(Key key, boolean value) {
            if (delegate == null) {
                delegate = application.getSharedPreferences(key.getStore(), Context.MODE_PRIVATE).edit();
            }
            delegate.putBoolean(key.getName(), value); return this;
        }

        @Override public Transaction put(Key key, int value) {
            if (delegate == null) {
                delegate = application.getSharedPreferences(key.getStore(), Context.MODE_PRIVATE).edit();
            }
            delegate.putInt(key.getName(), value); return this;
        }

        @Override public Transaction put(Key key, long value) {
            if (delegate == null) {
                delegate = application.getSharedPreferences(key.getStore(), Context.MODE_PRIVATE).edit();
            }
            delegate.putLong(key.getName(), value); return this;
        }

        @Override public Transaction put(Key key, String value) {
            if (delegate == null) {
                delegate = application.getSharedPreferences(key.getStore(), Context.MODE_PRIVATE).edit();
            }
            delegate.putString(key.getName(), value); return this;
        }

        /**
         * A null date becomes "0"; otherwise the millis go through the String put as decimal text,
         * so new Date(1500) stores "1500" rather than the long that putDate writes.
         */
        @Override public Transaction put(Key key, Date date) { return put(key, date == null ? "0" : Long.toString(date.getTime())); }
        @Override public Transaction put(Key key, char[] value) { return put(key, String.valueOf(value)); }
        /**
         * Turns bytes into text with the platform default charset, as putBytes on the outer class
         * does.
         */
        @Override public Transaction put(Key key, byte[] value) { return put(key, new String(value)); }
        @Override public Transaction remove(Key key) {
            if (delegate == null) {
                delegate = application.getSharedPreferences(key.getStore(), Context.MODE_PRIVATE).edit();
            }
            delegate.remove(key.getName());
            return this;
        }

        /**
         * Returns false for an empty batch; otherwise Editor.commit writes synchronously and
         * reports whether the write succeeded.
         */
        @Override public boolean commit() { return delegate == null ? false : delegate.commit(); }
        /**
         * Asynchronous write with no result; a no-op when nothing was queued.
         */
        @Override public void apply() {  if (delegate != null) { delegate.apply(); } }
}
}
