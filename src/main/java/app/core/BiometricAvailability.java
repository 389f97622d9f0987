/*
 * Reports whether the device can authenticate with biometrics, as a BiometricManager status code.
 * The constructor picks the backend once by API level: BiometricManager on Android Q and later,
 * FingerprintManagerCompat before that, leaving the other field null. getAuthenticationStatus
 * branches on the same check, so each path only touches the field that was set.
 */
package app.core;

import android.content.Context;
import android.hardware.biometrics.BiometricManager;
import android.os.Build;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

public final class BiometricAvailability {

    private final FingerprintManagerCompat fallbackManager;

    private final BiometricManager biometricManager;

    public BiometricAvailability(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            biometricManager = BiometricApi.getBiometricManager(context);
            fallbackManager = null;
        } else {
            biometricManager = null;
            fallbackManager = FingerprintManagerCompat.from(context);

        }
    }

    public int getAuthenticationStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return BiometricApi.checkAuthenticationStatus(biometricManager);
        }
        // Before Q the fingerprint checks are mapped onto BiometricManager codes in order, so a
        // device with neither hardware nor enrolled fingerprints reports NO_HARDWARE.
        if (!fallbackManager.isHardwareDetected()) {
            return BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE;
        }

        if (!fallbackManager.hasEnrolledFingerprints()) {
            return BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED;
        }

        return BiometricManager.BIOMETRIC_SUCCESS;
    }


    static class BiometricApi {

        static BiometricManager getBiometricManager(Context context) {
            return context.getSystemService(BiometricManager.class);
        }

        static int checkAuthenticationStatus(BiometricManager biometricManager) {
            return biometricManager.canAuthenticate();
        }
    }
}
