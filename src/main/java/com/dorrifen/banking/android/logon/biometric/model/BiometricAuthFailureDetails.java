package com.dorrifen.banking.android.logon.biometric.model;

/** Holds the title and message resource ids of a biometric authentication failure */
public class BiometricAuthFailureDetails {
    /**
     * Both fields are public and non-final, so holders can change them after construction.
     */
    public int titleResId;
    public int messageResId;

    public BiometricAuthFailureDetails(final int titleResId, final int messageResId) {
        this.titleResId = titleResId;
        this.messageResId = messageResId;
    }
}
