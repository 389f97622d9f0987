package app.core;

import com.dorrifen.banking.android.logon.biometric.model.BiometricAuthFailureDetails;
import com.dorrifen.banking.android.logon.biometric.model.BiometricType;

/**
 * Fingerprint unlock.
 */
public final class FingerprintBiometric extends BiometricHelper {
    public FingerprintBiometric(BiometricAuthFailureDetails failureDetails, BiometricAuthFailureDetails lockedOutDetails) {
        super(failureDetails, lockedOutDetails);
    }

    @Override
    public BiometricType getType() {
        return BiometricType.FINGERPRINT;
    }
}
