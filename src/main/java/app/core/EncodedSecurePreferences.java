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

    /**
     * Every value is converted to a string, hex-encrypted in setString and only then handed to
     * this delegate. Keys pass through unchanged.
     */
    private PreferencesStore delegate;

    public EncodedSecurePreferences(PreferencesStore preferencesStore) {
        this.delegate = preferencesStore;
    }

    @Override
    public boolean getBoolean(Key key, boolean b) {
        // A missing value yields the default. Any stored text other than "true" (ignoring case)
        // reads as false.
        String string = getString(key);
        return string == null ? b : Boolean.parseBoolean(string);
    }

    @Override
    public boolean putBoolean(Key key, boolean b) {
        return setString(key, String.valueOf(b));
    }

    @Override
    public boolean putInt(Key key, int i) {
        return setString(key, String.valueOf(i));
    }

    @Override
    public int getInt(Key key, int i) {
        String string = getString(key);
        if (string == null) {
            return i;
        }
        try {
            // A stored value that does not parse returns the default instead of throwing.
            return Integer.parseInt(string);
        } catch (NumberFormatException e) {
            return i;
        }
    }

    @Override
    public long getLong(Key key, long j) {
        String string = getString(key);
        if (string == null) {
            return j;
        }
        try {
            return Long.parseLong(string);
        } catch (NumberFormatException e) {
            return j;
        }
    }

    @Override
    public boolean putLong(Key key, long j) {
        return setString(key, String.valueOf(j));
    }

    @Override
    public boolean putChars(Key key, char[] cArr) {
        // chars and bytes are stored as strings. putBytes and getBytes both use the platform
        // default charset, so binary data that is not valid text may not round-trip.
        return putString(key, String.valueOf(cArr));
    }

    @Override
    public byte[] getBytes(Key key, byte[] bArr) {
        String string = getString(key);
        return string != null ? string.getBytes() : bArr;
    }

    @Override
    public boolean putBytes(Key key, byte[] bArr) {
        return putString(key, new String(bArr));
    }

    @Override
    public boolean putString(Key key, String str) {
        return setString(key, str);
    }

    @Override
    public String getString(Key key) {
        // A null key reads as null without touching the delegate.
        return key == null ? null : readDecoded(key);
    }

    @Override
    public String getStringOrDefault(Key key, String str) {
        String string = getString(key);
        return string == null ? str : string;
    }

    @Override
    public boolean putDate(Key key, Date date) {
        // A null date is not stored and returns false. Otherwise the value is stored as epoch
        // milliseconds, e.g. "1000" for one second past the epoch.
        return date != null && setString(key, Long.toString(date.getTime()));
    }

    @Override
    public boolean contains(Key key) {
        return delegate.contains(key);
    }

    private boolean setString(Key key, String str) {
        if (key == null || str == null) {
            return false;
        }
        // The value is encrypted before the put, so the delegate never sees plain text.
        str = DeviceCrypto.encryptToHex(str);
        Transaction transaction = delegate.transaction();
        transaction.put(key, str);
        return transaction.commit();
    }

    private String readDecoded(Key key) {
        String string = delegate.getString(key);
        // Null or empty stored strings are returned as they are, without decrypting.
        return (string == null || string.length() <= 0) ? string : DeviceCrypto.decryptHexToString(string);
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
        return new SecureProxyTransaction(delegate.transaction());
    }
}
