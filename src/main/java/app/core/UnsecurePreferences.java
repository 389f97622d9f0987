/*
 * Implements PreferencesStore over a plain SharedPreferences. Booleans are stored natively; ints,
 * longs, char arrays, bytes and dates are stored as strings and parsed back by the getters. Every
 * write commits synchronously and returns whether the commit succeeded. Getters treat a missing
 * key and an empty string alike.
 */
package app.core;

import android.content.SharedPreferences;

import com.dorrifen.banking.android.commons.preferences.EditorTransaction;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.preferences.Transaction;
import com.dorrifen.banking.commons.store.Key;

import java.nio.charset.StandardCharsets;
import java.util.Date;

public final class UnsecurePreferences implements PreferencesStore {
    private static final String TAG = "UnsecurePreferencesProvider";

    private SharedPreferences prefs;

    public UnsecurePreferences(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    @Override
    public boolean getBoolean(Key key, boolean defaultValue) {
        try {
            return prefs.getBoolean(key.getName(), defaultValue);
        } catch (ClassCastException ex) {
            if (LoggerHolder.instance == null) {
                LoggerHolder.instance = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.instance.warn(TAG, "Possibly legacy version of boolean saved unsecure-prefs", ex);
            String value = prefs.getString(key.getName(), Boolean.toString(defaultValue));
            return Boolean.parseBoolean(value);
        }

    }

    @Override
    public boolean putBoolean(Key key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key.getName(), value);
        return editor.commit();
    }

    @Override
    public boolean putInt(Key key, int value) {
        return putString(key, Integer.toString(value));
    }

    @Override
    public int getInt(Key key, int defaultValue) {
        String dfltStr = Integer.toString(defaultValue);
        String result = prefs.getString(key.getName(), null);
        // A missing or empty value falls back to the default; a stored non-numeric string makes
        // parseInt throw NumberFormatException.
        if (result == null || result.length() == 0) {
            result = dfltStr;
        }
        return Integer.parseInt(result);
    }

    @Override
    public boolean putLong(Key key, long value) {
        return putString(key, Long.toString(value));
    }

    @Override
    public boolean putChars(Key key, char[] value) {
        return putString(key, String.valueOf(value));
    }

    @Override
    public byte[] getBytes(Key key, byte[] defaultValue) {
        String result = prefs.getString(key.getName(), null);
        if (result == null || result.length() == 0) {
            return defaultValue;
        }
        // Bytes are stored one character per byte (ISO-8859-1) in both directions, so any bytes
        // read back unchanged.
        return result.getBytes(StandardCharsets.ISO_8859_1);
    }

    @Override
    public boolean putBytes(Key key, byte[] value) {
        return putString(key, new String(value, StandardCharsets.ISO_8859_1));
    }

    @Override
    public long getLong(Key key, long defaultValue) {
        String dfltStr = Long.toString(defaultValue);
        String result = prefs.getString(key.getName(), null);
        // Same fallback as getInt; a non-numeric stored string makes parseLong throw.
        if (result == null || result.length() == 0) {
            result = dfltStr;
        }
        return Long.parseLong(result);
    }

    @Override
    public boolean putString(Key key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key.getName(), value);
        return editor.commit();
    }

    @Override
    public String getStringOrDefault(Key key, String defaultValue) {
        String result = prefs.getString(key.getName(), null);
        if (result == null || result.length() == 0) {
            result = defaultValue;
        }
        return result;
    }

    @Override
    public boolean putDate(Key key, Date value) {
        String s;
        // A null date is stored as "0", the same text as the epoch's millisecond value.
        if (value == null) {
            s = "0";
        } else {
            s = Long.toString(value.getTime());
        }
        return putString(key, s);
    }

    @Override
    public boolean remove(Key key) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key.getName());
        return editor.commit();
    }

    @Override
    public boolean contains(Key key) {
        return prefs.contains(key.getName());
    }

    @Override
    public Transaction transaction() {
        return new EditorTransaction(prefs.edit());
    }

    @Override
    public String getString(Key key) {
        String result = prefs.getString(key.getName(), null);
        // An empty stored string is reported as absent, returning null.
        if (result == null || result.length() == 0) {
            result = null;
        }
        return result;
    }
}
