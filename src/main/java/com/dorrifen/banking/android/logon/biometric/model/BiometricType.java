/*
 * Biometric kinds, each tagged with a description string in the form of an Android hardware
 * feature name and returned by getDescription.
 */
package com.dorrifen.banking.android.logon.biometric.model;

public enum BiometricType {

    FACE("android.hardware.biometrics.face"), FINGERPRINT("android.hardware.fingerprint");

    private String description;

    BiometricType(String description) {
        this.description = description;
    }

    public final String getDescription() {
        return description;
    }
}
