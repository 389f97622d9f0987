/*
 * Keeps preferences in an in-memory ConcurrentHashMap keyed by Key.getName(), holding every value
 * as bytes. Typed puts turn the value into the UTF-8 bytes of its toString() through toBytes.
 * Typed gets read those bytes back as text with readString and parse them, returning the default
 * when the key is missing or the text does not parse. Entries last only as long as this instance,
 * and transaction() wraps this same store in a PassBackTransaction.
 */
package app.core;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.preferences.PassBackTransaction;
import com.dorrifen.banking.commons.preferences.Transaction;
import com.dorrifen.banking.commons.store.Key;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * sample implementation of the PreferencesStore
 *
 */
@SuppressWarnings("unused")
public final class DefaultPreferences implements PreferencesStore {

    /**
     * the <code>Logger</code> tag to use
     */
    private static final String TAG = "DefaultPreferencesProvider";

    /**
     * the key value pairs, held in memory
     */
    private Map<String, byte[]> store = new ConcurrentHashMap<>();

    @Override
    public boolean getBoolean(Key key, boolean defaultValue) {
        final String response = readString(key);
        // readString returns "" for a missing entry, so an empty stored string also yields the
        // default. Any other text that is not "true" (ignoring case) parses to false.
        return response.isEmpty() ? defaultValue : Boolean.parseBoolean(readString(key));
    }

    @Override
    public boolean putBoolean(Key key, boolean value) {
        store.put(key.getName(), toBytes(value));
        return true;
    }

    @Override
    public int getInt(Key key, int defaultValue) {
        try {
            final String string = readString(key);
            // A missing key gives "", which parseInt rejects, so the default is returned; stored
            // "42" gives 42, while "4.2" gives the default.
            return Integer.parseInt(string);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    @Override
    public boolean putInt(Key key, int value) {
        store.put(key.getName(), toBytes(value));
        return true;
    }

    @Override
    public long getLong(Key key, long defaultValue) {
        try {
            final String string = readString(key);
            // Missing, non-numeric or out-of-range text (beyond the long range) makes parseLong
            // throw, so the default is returned.
            return Long.parseLong(string);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    @Override
    public boolean putLong(Key key, long value) {
        store.put(key.getName(), toBytes(value));
        return true;

    }

    @Override
    public boolean putChars(Key kvpPair, char[] value) {
        // Encodes the chars straight to UTF-8 without building a String. The buffer's backing
        // array can be longer than the encoded content, so it is trimmed to buffer.limit().
        final ByteBuffer buffer = Charset.forName("UTF-8").encode(CharBuffer.wrap(value));
        store.put(kvpPair.getName(), Arrays.copyOf(buffer.array(), buffer.limit()));
        return true;
    }

    @Override
    public byte[] getBytes(Key key, byte[] defaultValue) {
        byte[] result = defaultValue;
        if (key != null) {
            // The default is used only for a null key; a non-null key with no entry yields null.
            result = store.get(key.getName());
        }
        return result;
    }

    @Override
    public boolean putBytes(Key key, byte[] value) {
        // The array is stored as given, so later changes the caller makes to it show through on
        // the next read.
        store.put(key.getName(), value);
        return true;
    }

    @Override
    public String getString(Key key) {
        final String response = readString(key);
        // A missing key and an empty stored string both come back as null.
        return response.isEmpty() ? null : response;
    }

    @Override
    public String getStringOrDefault(Key key, String defaultValue) {
        final String response = readString(key);
        return response.isEmpty() ? defaultValue : response;
    }

    @Override
    public boolean putString(Key key, String value) {
        // toBytes returns null only for a null value, so putting null leaves any earlier entry in
        // place instead of removing it.
        if (toBytes(value) != null) {
            store.put(key.getName(), toBytes(value));
        }
        return true;
    }

    @Override
    public boolean putDate(Key key, Date value) {
        if (value != null) {
            // A new SimpleDateFormat is built on each call because instances are not thread-safe.
            // It uses the default locale and time zone, and the text is stored like any string,
            // readable back through getString.
            final DateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz");
            store.put(key.getName(), toBytes(dateFormat.format(value)));
        }
        return true;
    }

    @Override
    public boolean contains(Key key) {
        // True for any stored entry, including an empty string that the string getters report as
        // absent.
        return store.containsKey(key.getName());
    }

    @Override
    public boolean remove(Key key) {
        store.remove(key.getName());
        return true;
    }

    /**
     * @return the current <code>Transaction</code> instance, will never be <code>null</code>
     */
    @Override
    public Transaction transaction() {
        // Each call returns a new transaction bound to this store.
        return new PassBackTransaction(this);
    }


    private String readString(Key key) {
        // "" is the marker for a missing or undecodable value, and every getter treats it as
        // absent.
        String settingToReturn = "";
        if (key != null) {
            final byte[] bytes = store.get(key.getName());
            if (bytes != null) {
                try {
                    settingToReturn = new String(bytes, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    final Logger logger = LoggerHolder.logger;
                    // Fills LoggerHolder on first use so the lookup happens once.
                    LoggerHolder.logger = logger == null ? LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class) : logger;
                    LoggerHolder.logger.warn(TAG, "Unsupported Encoding: UTF-8", e);
                    settingToReturn = "";
                }
            }
        }

        return settingToReturn;
    }

    private static byte[] toBytes(Object value) {
        byte[] result = null;

        if (value != null) {
            try {
                // Numbers and booleans become their plain text ("42", "true"), which the get
                // methods parse back.
                result = value.toString().getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                final Logger logger = LoggerHolder.logger;
                LoggerHolder.logger = logger == null ? LoggerHolder.logger = CommonsRegistry.INSTANCE
                        .lookup(Logger.class) : logger;
                LoggerHolder.logger.warn(TAG, "Unsupported Encoding: UTF-8", e);
            }
        }
        return result;
    }

}
