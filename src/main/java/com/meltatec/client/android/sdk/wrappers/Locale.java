package com.meltatec.client.android.sdk.wrappers;

/** The device's default locale. */
public class Locale {

    public java.util.Locale getDafault() {
        return java.util.Locale.getDefault();
    }
}
