/*
 * Wraps another Transaction so that each value is encrypted with Crypto and stored under a SHA-256
 * hex hash of the key name, alongside a freshly generated salt stored under that hash plus
 * ".salt". Put methods return this wrapper so chained calls keep encrypting. Any encoding or
 * security failure during a put sets a flag that makes commit return false and apply do nothing.
 * remove deletes both the value entry and its salt entry.
 */
package com.dorrifen.banking.android.commons.preferences;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.preferences.Transaction;
import com.dorrifen.banking.commons.security.Crypto;
import com.dorrifen.banking.commons.store.Key;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.util.Date;

import app.core.Logger;
import app.core.LoggerHolder;

public class SecureProxyTransaction implements Transaction {

    private static final String tag = "SecureProxyTransaction";

    private Transaction delegate;
    /**
     * Set once any put fails and never reset, so a single failed put blocks commit and apply for
     * this whole transaction.
     */
    private boolean putFailed = false;

    public SecureProxyTransaction(final Transaction delegate) {
        this.delegate = delegate;
    }

    @Override
    public Transaction put(final Key key, final boolean b) {
        putEncrypted(key, b);
        // Returning this rather than the delegate's result keeps chained puts going through
        // encryption.
        return this;
    }

    @Override
    public Transaction put(final Key key, final int i) {
        putEncrypted(key, i);
        return this;
    }

    @Override
    public Transaction put(final Key key, final long l) {
        putEncrypted(key, l);
        return this;
    }

    @Override
    public Transaction put(final Key key, final String s) {
        putEncrypted(key, s);
        return this;
    }

    @Override
    public Transaction put(final Key key, final Date date) {
        putEncrypted(key, date);
        return this;
    }

    @Override
    public Transaction put(final Key key, final char[] chars) {
        putEncrypted(key, chars);
        return this;
    }

    @Override
    public Transaction put(final Key key, final byte[] bytes) {
        putEncrypted(key, bytes);
        return this;
    }

    @Override
    public boolean commit() {
        // When a put failed, the delegate is never committed and false is returned, so earlier
        // successful puts in the same transaction are not written either.
        if (putFailed) {
            return false;
        }
        return delegate.commit();
    }

    @Override
    public void apply() {
        if (putFailed) {
            return;
        }
        delegate.apply();
    }

    private void putEncrypted(final Key key, final Object value) {
        // A null key or null value is skipped without setting putFailed, so it does not block
        // commit.
        if (key == null || value == null) {
            return;
        }
        try {
            final String encryptedKey = Crypto.sha256Hex(key.getName());

            final Key delegateKey = new SecurePreferencesProvider.KeyProxy(encryptedKey);

            // The salt lives under a second key derived from the hash, for example "<hash>.salt",
            // so each value entry has a salt entry next to it.
            final String saltKey = new StringBuilder().append(encryptedKey).append(".salt").toString();
            final Key delegateSaltKey = new SecurePreferencesProvider.KeyProxy(saltKey);

            final String salt = Crypto.generateToken();
            final byte [] plainKey = key.getName().getBytes("UTF-8");
            // char and byte arrays have their own encrypt calls; a Date is encrypted as its epoch
            // milliseconds and anything else via toString, so true becomes "true" and 42 becomes
            // "42". The UTF-8 bytes of the plain key name are passed as the first argument of each
            // call.
            final String encryptValue = value instanceof char[] ? Crypto.encryptChars(plainKey, salt, (char[]) value)
                    : value instanceof byte[] ? Crypto.encryptBytes(plainKey, salt, (byte[]) value)
                    : Crypto.encryptString(plainKey, salt, value instanceof Date ? Long.toString(((Date) value).getTime()) : value.toString());
            delegate.put(delegateKey, encryptValue);
            delegate.put(delegateSaltKey, salt);
        } catch (final UnsupportedEncodingException e) {
            // The failure is logged and recorded in putFailed, not thrown, so the chained call
            // still returns normally.
            putFailed = true;
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(tag, e);
        } catch (final GeneralSecurityException e) {
            putFailed = true;
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(tag, e);
        }
    }

    @Override
    public Transaction remove(final Key key) {
        if (key == null) {
            return this;
        }
        try {
            final String encryptedKey = Crypto.sha256Hex(key.getName());

            final Key delegateKey = new SecurePreferencesProvider.KeyProxy(encryptedKey);
            // Both the value entry and its salt entry are removed; a failure here is logged but
            // does not set putFailed.
            delegate.remove(delegateKey);

            final String saltKey = new StringBuilder().append(encryptedKey).append(".salt").toString();
            final Key delegateSaltKey = new SecurePreferencesProvider.KeyProxy(saltKey);
            delegate.remove(delegateSaltKey);
        } catch (final UnsupportedEncodingException e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(tag, e);
        } catch (final GeneralSecurityException e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(tag, e);
        }
        return this;
    }
}
