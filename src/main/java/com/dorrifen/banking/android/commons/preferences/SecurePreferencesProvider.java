/*
 * Wraps another PreferencesStore so that each key name is encrypted with EncryptionHelper before
 * reaching it, and most values are stored as encrypted strings. Writes and removals are packaged
 * as SetTask or ClearTask and run on the executor from ServiceLocator's getSerialExecutorService,
 * and the calling thread blocks on the Future until the task completes. Reads run directly on the
 * calling thread. Int, long, char, byte and date values are turned into strings and go through
 * putString, and getInt and getLong parse them back.
 */
package com.dorrifen.banking.android.commons.preferences;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.preferences.Transaction;
import com.dorrifen.banking.commons.store.Key;
import com.dorrifen.banking.services.ServiceLocator;

import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import app.core.EncryptionHelper;
import app.core.Logger;
import app.core.LoggerHolder;
import app.core.PreferencesStore;

public final class SecurePreferencesProvider implements PreferencesStore {
    private static final String tag = "SecurePreferencesProvider";

    private PreferencesStore delegate;

    private static final char[] emptyChars = new char[]{};

    public SecurePreferencesProvider(final PreferencesStore delegate) {
        this.delegate = delegate;
    }

    /**
     * Write performed on the executor: it encrypts the key name and writes the value to the
     * delegate, returning the delegate's boolean result.
     */
    static final class SetTask implements Callable {
        private PreferencesStore delegate;
        private Key key;
        private Object value;

        public SetTask(PreferencesStore delegate, Key key, Object value) {
            this.delegate = delegate;
            this.key = key;
            this.value = value;
        }

        @Override
        public final Object call() {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.debug(tag, new StringBuilder(
                    "Setting preference value: ").append(key.getName()).toString());
            boolean result = false;
            // The delegate sees only the encrypted key name wrapped in a KeyProxy, so every read
            // path must encrypt the name the same way to find the entry.
            Key delegateKey = new KeyProxy(EncryptionHelper.encrypt(key.getName(),
                    SecurePreferencesProvider.getPassword(SecurePreferencesProvider.emptyChars)));
            // Booleans are written natively with putBoolean; any other value is converted with
            // toString and stored as an encrypted string, so a null value fails here and surfaces
            // as an ExecutionException in the caller.
            if (value instanceof Boolean) {
                result = delegate.putBoolean(delegateKey, (boolean) value);
            } else {
                String encrypted = EncryptionHelper.encrypt(value.toString(),
                        SecurePreferencesProvider.getPassword(SecurePreferencesProvider.emptyChars));
                result = delegate.putString(delegateKey, encrypted);
            }
            // Dropping the references once the write is done keeps the finished task from holding
            // the store and key.
            delegate = null;
            key = null;
            return result;
        }

    }

    /**
     * Removal performed on the executor: it encrypts the key name the same way SetTask does and
     * removes that entry from the delegate.
     */
    static final class ClearTask implements Callable {

        private PreferencesStore delegate;
        private Key key;

        public ClearTask(final PreferencesStore delegate, final Key key) {
            this.delegate = delegate;
            this.key = key;
        }

        @Override
        public final Object call() {
            boolean result = false;

            result = delegate.remove(new KeyProxy(EncryptionHelper.encrypt(key.getName(),
                    SecurePreferencesProvider.getPassword(SecurePreferencesProvider.emptyChars))));

            delegate = null;
            key = null;
            return result;
        }
    }

    @Override
    public boolean getBoolean(final Key key, final boolean defaultValue) {
        Key delegateKey = null;
        boolean result = defaultValue;
        delegateKey = new KeyProxy(EncryptionHelper.encrypt(key.getName(), getPassword(SecurePreferencesProvider.emptyChars)));
        try {
            result = delegate.getBoolean(delegateKey, defaultValue);
        } catch (final ClassCastException e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.warn(tag, "Possibly legacy version of boolean saved secure-prefs", e);
            String value = delegate.getString(delegateKey);
            result = Boolean.parseBoolean(value);
        }
        return result;
    }

    @Override
    public boolean putBoolean(final Key key, final boolean value) {
        final SetTask task = new SetTask(delegate, key, value);
        // The write runs on the executor and get() blocks until it finishes; on interruption or a
        // failure inside the task the error is logged and false is returned.
        final Future<Boolean> result = ServiceLocator.INSTANCE.getSerialExecutorService().submit(task);
        boolean set = false;
        try {
            set = result.get().booleanValue();
        } catch (final InterruptedException e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(tag, "Failed to clear preference value: " + key.getName(), e);
        } catch (final ExecutionException e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(tag, "Failed to clear preference value: " + key.getName(), e);
        }
        return set;
    }

    @Override
    public int getInt(final Key key, final int defaultValue) {
        // The default is turned into a string so a missing entry parses back to it: a default of 5
        // becomes "5" and returns 5. A stored value that is not a number throws
        // NumberFormatException.
        return Integer.parseInt(getStringOrDefault(key, Integer.toString(defaultValue)));
    }

    @Override
    public long getLong(final Key key, final long defaultValue) {
        return Long.parseLong(getStringOrDefault(key, Long.toString(defaultValue)));
    }

    @Override
    public boolean putInt(final Key key, final int value) {
        return putString(key, Integer.toString(value));
    }

    @Override
    public boolean putLong(final Key key, final long value) {
        return putString(key, Long.toString(value));
    }

    @Override
    public boolean putChars(final Key key, final char[] chars) {
        return putString(key, String.valueOf(chars));
    }

    @Override
    public byte[] getBytes(final Key key, final byte[] bytes) {
        // A missing entry returns the caller's array unchanged.
        final String stored = getString(key);
        // ISO-8859-1 maps each char 0 to 255 to exactly one byte, so putBytes and getBytes
        // round-trip byte for byte: byte 0xE9 becomes char U+00E9 and back to 0xE9.
        return stored == null ? bytes : stored.getBytes(StandardCharsets.ISO_8859_1);
    }

    @Override
    public boolean putBytes(final Key key, final byte[] bytes) {
        return putString(key, new String(bytes, StandardCharsets.ISO_8859_1));
    }

    @Override
    public boolean putString(final Key key, final String value) {
        final SetTask task = new SetTask(delegate, key, value);
        final Future<Boolean> result = ServiceLocator.INSTANCE.getSerialExecutorService().submit(task);
        boolean set = false;
        try {
            set = result.get().booleanValue();
        } catch (final InterruptedException e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(tag, "Failed to clear preference value: " + key.getName(), e);
        } catch (final ExecutionException e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(tag, "Failed to clear preference value: " + key.getName(), e);
        }
        return set;
    }

    @Override
    public String getString(final Key key) {
        return getStringOrDefault(key, null);
    }

    @Override
    public String getStringOrDefault(final Key key, final String defaultValue) {
        KeyProxy delegateKey = null;
        delegateKey = new KeyProxy(EncryptionHelper.encrypt(key.getName(), getPassword(SecurePreferencesProvider.emptyChars)));
        // The stored string is decrypted with EncryptionHelper; when decryption gives null the
        // caller's default is returned instead.
        final String stored = EncryptionHelper.decrypt(delegate.getString(delegateKey), getPassword(SecurePreferencesProvider.emptyChars));
        return stored == null ? defaultValue : stored;
    }

    @Override
    public boolean putDate(final Key key, final Date date) {
        // A date is stored as its epoch milliseconds in decimal, and a null date as "0".
        return putString(key, date == null ? "0" : Long.toString(date.getTime()));
    }

    @Override
    public boolean remove(final Key key) {
        final ClearTask task = new ClearTask(delegate, key);
        final Future<Boolean> result = ServiceLocator.INSTANCE.getSerialExecutorService().submit(task);
        boolean set = false;
        try {
            set = result.get().booleanValue();
        } catch (final InterruptedException e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(tag, "Failed to clear preference value: " + key.getName(), e);
        } catch (final ExecutionException e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(tag, "Failed to clear preference value: " + key.getName(), e);
        }
        return set;
    }

    @Override
    public boolean contains(final Key key) {
        // The check runs against the encrypted name, the same form SetTask writes, so a key
        // written through this class is found here.
        KeyProxy delegateKey = new KeyProxy(EncryptionHelper.encrypt(key.getName(), getPassword(SecurePreferencesProvider.emptyChars)));
        return delegate.contains(delegateKey);
    }

    @Override
    public Transaction transaction() {
        throw null;
    }

    private static char[] getPassword(final char[] password) {
        return new char[] {};
    }

    /**
     * Key whose name is supplied directly, letting the delegate be addressed under an encrypted or
     * hashed name instead of the caller's original name.
     */
    public static class KeyProxy implements Key {
        private String name;

        public KeyProxy(final String name) {
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getStore() {
            return "";
        }
    }
}
