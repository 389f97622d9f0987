/*
 * Names the preference stores that keys point at and implements PreferencesStore on top of a map
 * of per-store providers. Transactions go through LookupProxyTransaction, which asks
 * lookupProvider for the store behind the first key it is given and then forwards every later
 * operation to that store's own transaction.
 */
package com.dorrifen.banking.android.commons.preferences;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.preferences.Transaction;
import com.dorrifen.banking.commons.store.Key;

import java.util.Date;
import java.util.Map;

import app.core.Logger;
import app.core.LoggerHolder;
import app.core.PreferencesStore;

public class AppPreferencesProvider implements PreferencesStore {
    private final static String logTag = "AppPreferencesProvider";

    /**
     * Per-store providers held as PreferencesStore values; lookupProvider reads this map after
     * taking the key's store name.
     */
    private Map<String, PreferencesStore> providers;

    /**
     * Each constant carries the store-name string that store() returns; Keys copies that string at
     * construction, and DefaultSharedPreferencesProvider opens a SharedPreferences file under that
     * name.
     */
    public enum StoreType {
        INVALID            ("INVALID"),
        SECURE_USER        ("8E0A9619"),
        SECURE_DEFAULT     ("49B3F4A1"),
        UNSECURE_DEFAULT   ("WBC_Preferences"),
        SECURE_IN_MEMORY   ("__Secure_In_Memory__");

        /**
         * The string identifies the store: changing it points every key of this type at a
         * different store name, so data saved under the old name is no longer reached through
         * these keys.
         */
        private String store;
        StoreType(String store) { this.store = store; }
        public final String store() { return store; }
    }

    @Override
    public final boolean getBoolean(Key key, boolean defaultValue) {
        key.getStore();
        throw null;
    }

    @Override
    public final boolean putBoolean(Key key, boolean value) {
        key.getStore();
        throw null;
    }

    @Override
    public final int getInt(Key key, int defaultValue) {
        key.getStore();
        throw null;
    }

    @Override
    public final boolean putInt(Key key, int value) {
        key.getStore();
        throw null;
    }

    @Override
    public final long getLong(Key key, long defaultValue) {
        key.getStore();
        throw null;
    }

    @Override
    public final boolean putLong(Key key, long value) {
        key.getStore();
        throw null;
    }

    @Override
    public final boolean putDate(Key key, Date date) {
        try {
            key.getStore();
            throw new NullPointerException();
        } catch (NumberFormatException e) {
            // the logger is looked up lazily and cached
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(logTag, e);
            return false;
        }
    }

    @Override
    public final String getStringOrDefault(Key key, String defaultValue) {
        key.getStore();
        throw null;
    }

    @Override
    public final byte[] getBytes(Key key, byte[] defaultValue) {
        key.getStore();
        throw null;
    }

    @Override
    public final boolean putBytes(Key key, byte[] value) {
        key.getStore();
        throw null;
    }

    @Override
    public final boolean putChars(Key key, char[] value) {
        key.getStore();
        throw null;
    }

    @Override
    public final boolean putString(Key key, String value) {
        key.getStore();
        throw null;
    }

    @Override
    public final String getString(Key key) {
        key.getStore();
        throw null;
    }

    @Override
    public final boolean remove(Key key) {
        key.getStore();
        throw null;
    }

    @Override
    public final boolean contains(Key key) {
        key.getStore();
        throw null;
    }

    /**
     * Returns a fresh proxy on each call, so separate transactions never share a delegate.
     */
    @Override
    public final Transaction transaction() {
        return new LookupProxyTransaction();
    }

    /**
     * Resolves the PreferencesStore for key from provider's map; LookupProxyTransaction calls it
     * once per transaction, on its first operation.
     */
    static PreferencesStore lookupProvider(AppPreferencesProvider provider, Key key) {
        key.getStore();
        Map<String, PreferencesStore> providers = provider.providers;
        throw null;
    }

    /**
     * Defers choosing a store until the first put or remove, because only then is a key available
     * to route on. After that the delegate is fixed: later keys go to the same transaction even
     * when their store name differs, so one transaction should touch keys of a single store.
     */
    public class LookupProxyTransaction implements Transaction {
        /**
         * Null until the first put or remove; commit and apply check for it, so an empty
         * transaction neither writes nor throws.
         */
        private Transaction delegate;

        private LookupProxyTransaction() {}

        /**
         * Each put overload repeats the same lazy lookup, then returns whatever the delegate
         * returns, which may be the delegate itself rather than this proxy, so chained calls can
         * bypass the proxy.
         */
        @Override public Transaction put(Key key, boolean value) {
            if (delegate == null) {
                delegate = lookupProvider(AppPreferencesProvider.this, key).transaction();
            }
            return delegate.put(key, value);
        }
        @Override public Transaction put(Key key, int value) {
            if (delegate == null) {
                delegate = lookupProvider(AppPreferencesProvider.this, key).transaction();
            }
            return delegate.put(key, value);
        }
        @Override public Transaction put(Key key, long value) {
            if (delegate == null) {
                delegate = lookupProvider(AppPreferencesProvider.this, key).transaction();
            }
            return delegate.put(key, value);
        }
        @Override public Transaction put(Key key, String value) {
            if (delegate == null) {
                delegate = lookupProvider(AppPreferencesProvider.this, key).transaction();
            }
            return delegate.put(key, value);
        }
        @Override public Transaction put(Key key, Date date) {
            if (delegate == null) {
                delegate = lookupProvider(AppPreferencesProvider.this, key).transaction();
            }
            return delegate.put(key, date);
        }
        @Override public Transaction put(Key key, char[] value) {
            if (delegate == null) {
                delegate = lookupProvider(AppPreferencesProvider.this, key).transaction();
            }
            return delegate.put(key, value);
        }
        @Override public Transaction put(Key key, byte[] value) {
            if (delegate == null) {
                delegate = lookupProvider(AppPreferencesProvider.this, key).transaction();
            }
            return delegate.put(key, value);
        }
        /**
         * Removal also triggers the lookup, so a transaction that only removes keys still chooses
         * its store from the first key.
         */
        @Override public Transaction remove(Key key) {
            if (delegate == null) {
                delegate = lookupProvider(AppPreferencesProvider.this, key).transaction();
            }
            return delegate.remove(key);
        }

        /**
         * Returns false without writing when nothing was put or removed; otherwise reports the
         * delegate's commit result.
         */
        @Override public boolean commit() { return delegate == null ? false : delegate.commit(); }
        /**
         * Does nothing for an empty transaction; otherwise hands off to the delegate's apply.
         */
        @Override public void apply() {  if (delegate != null) { delegate.apply(); } }
    }
}
