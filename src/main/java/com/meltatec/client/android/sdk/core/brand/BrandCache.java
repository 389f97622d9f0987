/*
 * Holds one brand string in memory: set stores it after rejecting null or empty values, get
 * returns it (null before any set), and reset clears it back to null.
 */
package com.meltatec.client.android.sdk.core.brand;

import java.security.InvalidParameterException;

import app.core.DebugLog;

public final class BrandCache {
    private String brand;

    public final String get() {
        return brand;
    }

    public final void reset() {
        brand = null;
    }

    public final void set(String brand) {
        DebugLog.checkNotNullParameter(brand, "");

        final boolean brandParameterIsEmpty = brand.length() == 0;
        if (brandParameterIsEmpty) {
            throw new InvalidParameterException("brand parameter can not be empty");
        }

        this.brand = brand;
    }
}
