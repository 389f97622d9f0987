/*
 * Maps each authentication type to the integer it is stored as and back; a SparseArray filled once
 * at class load answers the reverse lookup through the Companion holder.
 */
package com.evdedex.infra.auth;

import android.util.SparseArray;

public enum LPAuthenticationType {

    SIGN_UP(0),

    UN_AUTH(1),

    AUTH(2);

    public final int getStorageVal() {
        return storageVal;
    }

    public static final Lookup Companion = new Lookup((byte) 0);
    /**
     * Sized to the number of constants and declared before the static block, so it exists when
     * that block fills it.
     */
    private static final SparseArray<LPAuthenticationType> byStorageVal = new SparseArray<LPAuthenticationType>(values().length);
    static {
        LPAuthenticationType[] types = values();


        LPAuthenticationType[] allTypes = types;

        for(int index = 0; index < allTypes.length; ++index) {
            LPAuthenticationType type = allTypes[index];
            byStorageVal.put(type.storageVal, type);
        }

    }

    LPAuthenticationType(int storageVal) {
        this.storageVal = storageVal;

    }

    private final int storageVal;

    public static final class Lookup {
        /**
         * For example, 2 gives AUTH, while a value with no matching constant, such as 3, gives
         * null.
         */
        public static LPAuthenticationType fromStorageVal(int storageVal) {
            return LPAuthenticationType.byStorageVal.get(storageVal);
        }

        private Lookup() {
        }

        /**
         * The byte argument is ignored; this constructor exists only to build the Companion
         * instance.
         */
        public Lookup(byte marker) {
            this();
        }
    }
}
