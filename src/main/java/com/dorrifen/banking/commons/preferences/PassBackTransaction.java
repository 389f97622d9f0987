/*
 * Implements Transaction without buffering. Each put or remove is forwarded at once to the
 * PreferencesStore given to the constructor and returns this same object, so calls can be chained.
 */
package com.dorrifen.banking.commons.preferences;

import com.dorrifen.banking.commons.store.Key;

import java.util.Date;

import app.core.PreferencesStore;

/**
 * Transaction that passes each change straight to the preferences store.
 */
public class PassBackTransaction implements Transaction {
    private PreferencesStore provider;
    
    public PassBackTransaction(PreferencesStore provider){
        this.provider = provider;
    }
    
    @Override
    public Transaction put(Key key, boolean val) {
        // Writes take effect immediately, so if a later call in a chain fails, the earlier values
        // are already in the store.
        provider.putBoolean (key, val);
        return this;
    }

    @Override
    public Transaction put(Key key, int val) {
        provider.putInt (key, val);
        return this;
    }

    @Override
    public Transaction put(Key key, long val) {
        provider.putLong (key, val);
        return this;

    }

    @Override
    public Transaction put(Key key, String val) {
        provider.putString (key, val);
        return this;
    }

    @Override
    public Transaction put(Key key, Date val) {
        provider.putDate (key, val);
        return this;
    }

    @Override
    public Transaction put(Key key, char[] val) {
        provider.putChars(key, val);
        return this;
     }

    @Override
    public Transaction put (Key key, byte[] val) {
        provider.putBytes (key, val);
        return this;
    }

    @Override
    public Transaction remove(Key key) {
        provider.remove (key);
        return this;
    }

    @Override
    public boolean commit() {
        // Nothing is pending by the time commit is called, so it reports success without touching
        // the store.
        return true;
    }

    /**
     * apply has nothing left to write either, because every change has already reached the store.
     */
    @Override
    public void apply() {
    }
}
