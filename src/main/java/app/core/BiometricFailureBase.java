/*
 * Narrows BiometricHelper to the face biometric, so its hardware checks ask for the feature that
 * FACE describes. Subclasses decide whether it is locked.
 */
package app.core;

import com.dorrifen.banking.android.logon.biometric.model.BiometricAuthFailureDetails;
import com.dorrifen.banking.android.logon.biometric.model.BiometricType;

/**
 * Face unlock. Whether it is locked is left to the subclass.
 */
public abstract class BiometricFailureBase extends BiometricHelper {
    /**
     * fallbackDetails becomes the helper's lockedOutDetails, which it reports on a permanent
     * lockout.
     */
    protected BiometricFailureBase(BiometricAuthFailureDetails failureDetails, BiometricAuthFailureDetails fallbackDetails) {
        super(failureDetails, fallbackDetails);
    }

    @Override
    public BiometricType getType() {
        return BiometricType.FACE;
    }

    public abstract boolean isBiometricLocked();
}
