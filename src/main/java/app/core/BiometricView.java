/*
 * Callbacks a biometric prompt flow reports to its screen: prompt shown, cancelled or retried,
 * success, failure details, lockout, and key reset or generation.
 */
package app.core;

import android.content.Context;

import com.dorrifen.banking.android.logon.biometric.model.BiometricAuthFailureDetails;

public interface BiometricView {
    void onPromptShown();
    void onBiometricSuccess();
    void onPromptCancelled();
    void onPromptRetry();
    void onLockedOut();
    void onKeysReset();
    void onBiometricFailure(BiometricAuthFailureDetails details);

    void onKeysGenerated(byte[] publicKey, byte[] privateKey);

    Context getContext();
}
