/*
 * Pairs a Biometrics.BiometricFailureReason with its BiometricAuthFailureDetails. Both are set
 * once through the public constructor and read back by getters, and getMessage returns the details
 * object, not a string.
 */
package com.dorrifen.banking.android.logon.biometric.model;

import com.dorrifen.banking.android.logon.biometric.base.Biometrics;

/**
 * Pairs a biometric failure reason with the details of that failure.
 */
public class BiometricAuthFailureReason {

    private Biometrics.BiometricFailureReason reason;
    private BiometricAuthFailureDetails biometricAuthFailureDetails;

    /**
     * Private, so every instance comes from the two-argument constructor.
     */
    private BiometricAuthFailureReason() {
    }

    public BiometricAuthFailureReason(Biometrics.BiometricFailureReason reason, BiometricAuthFailureDetails biometricAuthFailureDetails) {
        this.reason = reason;
        this.biometricAuthFailureDetails = biometricAuthFailureDetails;
    }

    public BiometricAuthFailureDetails getMessage() {
        return biometricAuthFailureDetails;
    }

    public Biometrics.BiometricFailureReason getReason() {
        return reason;
    }
}
