/*
 * Holds the character-to-index keys table together with the halgm and malgm strings. It uses the
 * table and malgm to substitute the characters of a password.
 */
package com.dorrifen.banking.authentication.model;

import java.nio.CharBuffer;

public class KeyMap {
    private Keys keys;
    private String halgm;
    private String malgm;

    public Keys getKeys() {
        return keys;
    }

    public void setKeys(Keys keys) {
        this.keys = keys;
    }

    public String getHalgm() {
        return halgm;
    }

    public void setHalgm(String halgm) {
        this.halgm = halgm;
    }

    public String getMalgm() {
        return malgm;
    }

    public void setMalgm(String malgm) {
        this.malgm = malgm;
    }

    /**
     * Replaces each character with the malgm character at the index the keys table gives for it,
     * ignoring case. If keys maps A to 2 and malgm is "xyz", then "a" becomes "z". A character
     * missing from the table gives a null index and unboxing throws NullPointerException. The
     * result has the same length as the input.
     */
    public char[] transformPassword(char[] password) {
        CharBuffer cb = CharBuffer.allocate(password.length);
        for (char c : password) {
            int index = keys.getKey(c);
            cb.append(this.malgm.charAt(index));
        }
        return cb.array();
    }
}
