/*
 * Wraps another PreferencesStore so that neither key names nor values are kept in plain form. Each
 * logical key maps to two delegate entries: the Crypto.sha256Hex of its name holds the encrypted
 * value, and that hash plus ".salt" holds a token generated on each write. writeValue encrypts
 * using the key name's UTF-8 bytes and that salt, then commits both entries in one transaction.
 * readString and readBytes fetch both entries and decrypt with the same inputs, returning null
 * when either entry is missing or empty. Crypto failures are logged through the lazily looked-up
 * LoggerHolder.logger and turn into null or false.
 */
package app.core;

import com.dorrifen.banking.android.commons.preferences.SecureProxyTransaction;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.preferences.Transaction;
import com.dorrifen.banking.commons.security.Crypto;
import com.dorrifen.banking.commons.store.Key;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.util.Date;

import com.dorrifen.banking.android.commons.preferences.SecurePreferencesProvider.KeyProxy;

/**
 * Hashing Secure Preferences
 */
public final class HashingSecurePreferences implements PreferencesStore {

    private static final String logTag = "HashingSecurePreferencesProvider";

    private PreferencesStore delegate;

    public HashingSecurePreferences(PreferencesStore preferencesStore) {
        this.delegate = preferencesStore;
    }

    @Override
    public boolean getBoolean(Key key, boolean defaultValue) {
        String stored = readString(key);
        // Boolean.parseBoolean gives true only for "true" in any case, so any other stored text
        // reads as false. Only a missing entry gives defaultValue.
        return stored == null ? defaultValue : Boolean.parseBoolean(stored);
    }

    @Override
    public boolean putBoolean(Key key, boolean value) {
        // Boxed because writeValue takes Object. Values that are neither char[] nor byte[] are
        // encrypted as their toString, here "true" or "false".
        return writeValue(key, Boolean.valueOf(value));
    }

    @Override
    public boolean putInt(Key key, int value) {
        return writeValue(key, Integer.valueOf(value));
    }

    @Override
    public int getInt(Key key, int defaultValue) {
        String stored = readString(key);
        if (stored == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(stored);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    @Override
    public long getLong(Key key, long defaultValue) {
        String stored = readString(key);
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
        return writeValue(key, Long.valueOf(value));
    }

    @Override
    public boolean putChars(Key key, char[] value) {
        // The char[] is handed over as is, so writeValue encrypts it with encryptChars instead of
        // first building a String from it.
        return writeValue(key, value);
    }

    @Override
    public byte[] getBytes(Key key, byte[] defaultValue) {
        byte[] bytes = readBytes(key);
        // Bytes take their own read path through decryptToBytes rather than being decoded to a
        // string and converted back.
        return bytes == null ? defaultValue : bytes;
    }

    @Override
    public boolean putBytes(Key key, byte[] value) {
        return writeValue(key, value);
    }

    @Override
    public boolean putString(Key key, String value) {
        return writeValue(key, value);
    }

    @Override
    public String getString(Key key) {
        return readString(key);
    }

    @Override
    public String getStringOrDefault(Key key, String defaultValue) {
        String stored = readString(key);
        return stored == null ? defaultValue : stored;
    }

    @Override
    public boolean putDate(Key key, Date date) {
        // A null date writes nothing and returns false. Otherwise the value is stored as epoch
        // milliseconds text, so getLong on the same key reads it back.
        return date == null ? false : writeValue(key, Long.toString(date.getTime()));
    }

    @Override
    public boolean remove(Key key) {
        return removeValue(key);
    }

    @Override
    public boolean contains(Key key) {
        try {
            // Looks only for the hashed value entry; whether the ".salt" entry exists is not
            // checked.
            String valueHash = com.dorrifen.banking.commons.security.Crypto.sha256Hex(key.getName());
            KeyProxy keyProxy = new KeyProxy(valueHash);
            return delegate.contains(keyProxy);
        } catch (UnsupportedEncodingException e) {
            // The logger is fetched from CommonsRegistry on the first failure and cached in the
            // shared LoggerHolder for later calls.
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(logTag, e);
            return false;
        } catch (GeneralSecurityException e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(logTag, e);
            return false;
        }
    }

    private String readString(Key key) {
        if (key == null) {
            return null;
        }
        try {
            String keyHash = com.dorrifen.banking.commons.security.Crypto.sha256Hex(key.getName());
            KeyProxy valueKey = new KeyProxy(keyHash);
            // The salt sits beside the value under the same hash with ".salt" appended: a name
            // hashing to h uses entries h and h.salt.
            KeyProxy saltKey = new KeyProxy(keyHash + ".salt");

            String encryptedValue = delegate.getString(valueKey);
            String salt = delegate.getString(saltKey);
            // A missing or empty value is logged as a warning and read as absent, which the public
            // getters turn into their defaultValue.
            if (encryptedValue == null || encryptedValue.length() == 0) {
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.warn(logTag, "No value found for key: " + key.getName());
                return null;
            }
            // A value whose salt entry is missing or empty is treated as absent too, and
            // decryption is not attempted.
            if (salt == null || salt.length() == 0) {
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.warn(logTag, "No salt found for key: " + key.getName());
                return null;
            }

            // Decryption is given the key name's UTF-8 bytes and the stored salt, the same two
            // inputs writeValue encrypted with.
            return com.dorrifen.banking.commons.security.Crypto.decryptToString(
                    key.getName().getBytes("UTF-8"),
                    salt,
                    encryptedValue
            );
        } catch (UnsupportedEncodingException e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(logTag, e);
            return null;
        } catch (GeneralSecurityException e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(logTag, e);
            return null;
        }
    }

    /**
     * Follows readString step for step but returns the decrypted bytes from decryptToBytes.
     */
    private byte[] readBytes(Key key) {
        if (key == null) {
            return null;
        }
        try {
            String keyHash = com.dorrifen.banking.commons.security.Crypto.sha256Hex(key.getName());
            KeyProxy valueKey = new KeyProxy(keyHash);
            KeyProxy saltKey = new KeyProxy(keyHash + ".salt");

            String encryptedValue = delegate.getString(valueKey);
            String salt = delegate.getString(saltKey);
            if (encryptedValue == null || encryptedValue.length() == 0) {
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.warn(logTag, "No value found for key: " + key.getName());
                return null;
            }
            if (salt == null || salt.length() == 0) {
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.warn(logTag, "No salt found for key: " + key.getName());
                return null;
            }

            return com.dorrifen.banking.commons.security.Crypto.decryptToBytes(
                    key.getName().getBytes("UTF-8"),
                    salt,
                    encryptedValue
            );
        } catch (UnsupportedEncodingException e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(logTag, e);
            return null;
        } catch (GeneralSecurityException e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(logTag, e);
            return null;
        }
    }

    private boolean writeValue(Key key, Object plainValue) {
        // A null key or a null value writes nothing and returns false.
        if (key == null) {
            return false;
        } else if (plainValue == null) {
            return false;
        }
        try {
            String keyHash = Crypto.sha256Hex(key.getName());
            KeyProxy valueKey = new KeyProxy(keyHash);
            KeyProxy saltKey = new KeyProxy(keyHash + ".salt");

            String keyName = key.getName();
            byte[] bytes = keyName.getBytes("UTF-8");
            // A fresh salt is stored next to every value
            String salt = Crypto.generateToken();
            // char[] and byte[] each have their own Crypto call. Any other object is encrypted as
            // its toString, e.g. Long 42 becomes "42", which getLong parses back.
            String value;
            if (plainValue instanceof char[]) {
                value = Crypto.encryptChars(bytes, salt, (char[]) plainValue);
            } else {
                value = (plainValue instanceof byte[]) ?
                        Crypto.encryptBytes(bytes, salt, (byte[]) plainValue) : Crypto.encryptString(bytes, salt, plainValue.toString());
            }
            // The value and its salt are put into one transaction and committed by a single commit
            // call. Rewriting a key replaces both entries.
            Transaction transaction = delegate.transaction();
            transaction.put(valueKey, value);
            transaction.put(saltKey, salt);
            return transaction.commit();
        } catch (UnsupportedEncodingException e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(logTag, e);
            return false;
        } catch (GeneralSecurityException e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(logTag, e);
            return false;
        }
    }

    private boolean removeValue(Key key) {
        if (key == null) {
            return false;
        }
        try {
            String keyHash = Crypto.sha256Hex(key.getName());
            Transaction transaction = delegate.transaction();
            // The value entry and its salt entry are both removed in the same commit, so neither
            // is left behind once commit succeeds.
            transaction.remove(new KeyProxy(keyHash));
            transaction.remove(new KeyProxy(keyHash + ".salt"));
            return transaction.commit();
        } catch (UnsupportedEncodingException e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(logTag, e);
            return false;
        } catch (GeneralSecurityException e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(logTag, e);
            return false;
        }
    }

    @Override
    public Transaction transaction() {
        // Returns the delegate's transaction wrapped in SecureProxyTransaction, so puts made
        // through it skip writeValue's hashing and salting.
        return new SecureProxyTransaction(delegate.transaction());
    }
}
