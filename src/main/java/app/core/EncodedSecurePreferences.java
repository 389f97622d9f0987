/*
 * Wraps another PreferencesStore so that every stored value passes through DeviceCrypto and is
 * kept as a hex string under the caller's own key. Each typed put turns its value into text and
 * reaches setString, which encrypts it and commits a one-entry transaction on the delegate. Each
 * typed get reads through getString, which decrypts first and then parses. Keys are not
 * transformed, so contains and remove act on the delegate with the key as given.
 */
package app.core;

import com.dorrifen.banking.android.commons.preferences.SecureProxyTransaction;
import com.dorrifen.banking.commons.preferences.Transaction;
import com.dorrifen.banking.commons.store.Key;

import java.util.Date;

/**
 * Encoded Secure Preferences
 *  Wrapper around another store that encodes values through DeviceCrypto
 */
public final class EncodedSecurePreferences implements PreferencesStore {

    private PreferencesStore delegate;

    public EncodedSecurePreferences(PreferencesStore preferencesStore) {
        this.delegate = preferencesStore;
    }

    @Override
    public boolean getBoolean(Key key, boolean defaultValue) {
        String stored = getString(key);
        return stored == null ? defaultValue : Boolean.parseBoolean(stored);
    }

    @Override
    public boolean putBoolean(Key key, boolean value) {
        return setString(key, String.valueOf(value));
    }

    @Override
    public boolean putInt(Key key, int value) {
        return setString(key, String.valueOf(value));
    }

    @Override
    public int getInt(Key key, int defaultValue) {
        String stored = getString(key);
        if (stored == null) {
            return defaultValue;
        }
        // A stored text that does not parse, such as "12a" or one beyond int range, falls back to
        // defaultValue just like a missing entry.
        try {
            return Integer.parseInt(stored);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    @Override
    public long getLong(Key key, long defaultValue) {
        String stored = getString(key);
        if (stored == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(stored);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    @Override
    public boolean putLong(Key key, long value) {
        return setString(key, String.valueOf(value));
    }

    @Override
    public boolean putChars(Key key, char[] chars) {
        return putString(key, String.valueOf(chars));
    }

    @Override
    public byte[] getBytes(Key key, byte[] defaultValue) {
        String stored = getString(key);
        return stored != null ? stored.getBytes() : defaultValue;
    }

    @Override
    public boolean putBytes(Key key, byte[] bytes) {
        return putString(key, new String(bytes));
    }

    @Override
    public boolean putString(Key key, String value) {
        return setString(key, value);
    }

    @Override
    public String getString(Key key) {
        // A null key yields null without touching the delegate. Every typed getter treats that
        // null as absent and returns its default.
        return key == null ? null : readDecoded(key);
    }

    @Override
    public String getStringOrDefault(Key key, String defaultValue) {
        String stored = getString(key);
        return stored == null ? defaultValue : stored;
    }

    @Override
    public boolean putDate(Key key, Date date) {
        // A null date is refused before setString. Otherwise the text is epoch milliseconds, e.g.
        // new Date(1000) stores "1000", which getLong on the same key reads back.
        return date != null && setString(key, Long.toString(date.getTime()));
    }

    @Override
    public boolean contains(Key key) {
        return delegate.contains(key);
    }

    private boolean setString(Key key, String value) {
        if (key == null || value == null) {
            return false;
        }
        // Null key or value returns false with nothing written. Only the encrypted hex ever
        // reaches the delegate, never the plain text.
        value = DeviceCrypto.encryptToHex(value);
        Transaction transaction = delegate.transaction();
        transaction.put(key, value);
        return transaction.commit();
    }

    private String readDecoded(Key key) {
        String stored = delegate.getString(key);
        // Null and empty strings skip DeviceCrypto and are returned exactly as stored, so an empty
        // entry reads back as empty text.
        return (stored == null || stored.length() <= 0) ? stored : DeviceCrypto.decryptHexToString(stored);
    }

    @Override
    public boolean remove(Key key) {
        if (key == null) {
            return false;
        }

        Transaction transaction = delegate.transaction();
        transaction.remove(key);
        return transaction.commit();
    }

    @Override
    public Transaction transaction() {
        // Unlike the put methods, this hands out the delegate's transaction wrapped in
        // SecureProxyTransaction, so puts made through it do not go through setString.
        return new SecureProxyTransaction(delegate.transaction());
    }
}
