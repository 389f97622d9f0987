package com.evdedex.infra.utils;

/**
 * How a stored value is encrypted; stored by ordinal.
 */
public enum EncryptionVersion {
    NONE, VERSION_1;

    /**
     * The version stored under this ordinal; an unknown value gives NONE.
     */
    public static EncryptionVersion fromInt(int value) {
        EncryptionVersion[] values = values();
        return value >= 0 && value < values.length ? values[value] : NONE;
    }
}
