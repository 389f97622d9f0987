/*
 * Adapts a SharedPreferences.Editor supplied by the caller to the Transaction interface, queuing
 * each put or remove on it and returning this for chaining.
 */
package com.dorrifen.banking.android.commons.preferences;

import android.content.SharedPreferences;

import com.dorrifen.banking.commons.preferences.Transaction;
import com.dorrifen.banking.commons.store.Key;

import java.nio.charset.StandardCharsets;
import java.util.Date;

public class EditorTransaction implements Transaction
{
    /**
     * The caller's editor decides which preferences file is written; key.getStore() is never
     * consulted, only key.getName().
     */
    private SharedPreferences.Editor editor;

    public EditorTransaction(SharedPreferences.Editor editor)
    {
        this.editor = editor;
    }

    /**
     * Nothing queued becomes visible to readers until commit, which writes synchronously and
     * returns the outcome, or apply, which writes in the background.
     */
    @Override public boolean commit() { return editor.commit(); }
    @Override public void apply() { editor.apply(); }

    @Override public Transaction put(Key key, boolean value) { editor.putBoolean(key.getName(), value); return this; }
    @Override public Transaction put(Key key, int value) { editor.putInt(key.getName(), value); return this; }
    @Override public Transaction put(Key key, long value) { editor.putLong(key.getName(), value); return this; }
    @Override public Transaction put(Key key, String value) { editor.putString(key.getName(), value); return this; }
    /**
     * A null date is stored as "0"; otherwise epoch millis as decimal text, so new Date(1500)
     * becomes "1500".
     */
    @Override public Transaction put(Key key, Date date) { return put(key, date == null ? "0" : Long.toString(date.getTime())); }
    @Override public Transaction put(Key key, char[] value) { return put(key, String.valueOf(value)); }
    /**
     * Bytes are stored one character per byte (ISO-8859-1), as UnsecurePreferences reads them, so
     * any bytes read back unchanged.
     */
    @Override public Transaction put(Key key, byte[] bytes) { return put(key, new String(bytes, StandardCharsets.ISO_8859_1)); }
    @Override public Transaction remove(Key key) { editor.remove(key.getName()); return this; }

}
