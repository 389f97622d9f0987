/*
 * Reports a biometric failure built from two failure-detail objects, both checked as non-null
 * parameters, and decides the lock state from the SSI key store.
 */
package app.core;

import com.dorrifen.banking.android.logon.biometric.model.BiometricAuthFailureDetails;

public final class BiometricLockResult extends BiometricFailureBase {
    public BiometricLockResult(BiometricAuthFailureDetails failureDetails, BiometricAuthFailureDetails fallbackDetails) {
        super(failureDetails, fallbackDetails);
        DebugLog.checkParameterIsNotNull(failureDetails, "");
        DebugLog.checkParameterIsNotNull(fallbackDetails, "");
    }

    @Override
    public final boolean isBiometricLocked() {
        SsiApi.SsiHelper ssiHelper = SsiApi.helper;
        CipherStore keyStore = SsiApi.getKeyStore();
        // A missing key store counts as not locked; otherwise the store's ready state is the
        // answer.
        return keyStore != null ? keyStore.isReady() : false;
    }
}
