package com.dorrifen.banking.android.logon.util;

/**
 * Security mechanisms a user can log on with, and whether each of them uses Silver Fuel.
 */
public enum SecurityType {

    /**
     * No PIN, password or biometric set up.
     */
    NOT_SET_UP(false),

    /**
     * Biometric authentication.
     */
    BIOMETRIC(true),

    /**
     * PIN authentication.
     */
    PIN(true),


    /**
     * Password authentication.
     */
    PASSWORD(false),


    /**
     * Customer ID and password authentication.
     */
    CUSTOMER_ID_AND_PASSWORD(false);

    /**
     * Fixed per constant: only BIOMETRIC and PIN are true, so only those two logon methods use
     * Silver Fuel.
     */
    private final boolean silverFuelEnabled;

    SecurityType(boolean silverFuelEnabled) {
        this.silverFuelEnabled = silverFuelEnabled;
    }

    public boolean isSilverFuelEnabled() {
        return this.silverFuelEnabled;
    }
}
