package com.dorrifen.banking.session.wlive.eam.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * keymap contains the MALGM, HALGM, and keys.
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class KeyMap {

    private Keys keys;
    private String halgm;
    private String malgm;

    public KeyMap() {
        // nothing to do
    }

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
     * Transform the password using the Key->KeyValue mapping and mapped by the MALGM.
     *
     * @param password the password.
     * @return the password mapped by the MALGM.
     */
    public char[] transformPassword(char[] password) {
        // Each character is looked up in keys without regard to case, and the result indexes into
        // malgm. For example, if keys maps 'A' to 2 and malgm is "xyzw", then 'a' becomes 'z'. An
        // unmapped character throws NullPointerException on unboxing, and an index past malgm
        // throws StringIndexOutOfBoundsException. The input array is left unchanged.
        char[] out = new char[password.length];
        for (int i = 0; i < password.length; i++) {
            int keyValue = keys.getKey(password[i]);
            out[i] = malgm.charAt(keyValue);
        }
        return out;
    }

    @Override
    public String toString() {
        // Falls back to Object.toString when keys was never set.
        return keys != null ? keys.toString() : super.toString();
    }

}
