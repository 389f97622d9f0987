/*
 * Registers face-unlock and fingerprint biometric providers with the shared BiometricRegistry on
 * first need, then caches whichever helper the registry reports as supported for the device.
 * createHelper and isAvailable share that lazy step, so either can be called first.
 */
package app.core;

import android.content.Context;

import com.dorrifen.banking.android.logon.biometric.model.BiometricAuthFailureDetails;
import com.dorrifen.banking.android.logon.commons.BiometricRegistry;

import org.bom.bank.R;

public final class BiometricProviderRegistry implements BiometricSupport {
    /**
     * Each provider gets two pairs of string resources: one shown after too many failed attempts,
     * one shown when the device is locked out. The face pair goes to a BiometricLockResult and the
     * fingerprint pair to a FingerprintBiometric, registered in that order.
     */
    private static void registerProviders() {
        BiometricAuthFailureDetails failedAuth = new BiometricAuthFailureDetails(
                R.string.face_unlock_failed_too_many_time_title,
                R.string.face_unlock_failed_too_many_time_msg);

        BiometricAuthFailureDetails deviceLockedOut = new BiometricAuthFailureDetails(
                R.string.face_unlock_device_locked_out_title,
                R.string.face_unlock_device_locked_out_message);

        BiometricLockResult biometricLockResult = new BiometricLockResult(failedAuth, deviceLockedOut);
        BiometricRegistry.INSTANCE.addProvider(biometricLockResult);

        failedAuth = new BiometricAuthFailureDetails(
                R.string.fingerprint_failed_too_many_time_title,
                R.string.fingerprint_failed_too_many_time_msg);

        deviceLockedOut = new BiometricAuthFailureDetails(
                R.string.fingerprint_device_locked_out_title,
                R.string.fingerprint_device_locked_out_message);

        FingerprintBiometric fingerPrintBiometric = new FingerprintBiometric(failedAuth, deviceLockedOut);
        BiometricRegistry.INSTANCE.addProvider(fingerPrintBiometric);
    }

    /**
     * Null until a lookup returns a helper; registration and lookup run again on any call made
     * while it is still null.
     */
    private BiometricHelper supportedBiometric;

    @Override
    public final BiometricHelper createHelper(Context context) {
        if (supportedBiometric == null) {
            registerProviders();

            supportedBiometric = BiometricRegistry.INSTANCE.getSupportedBiometric(context);
        }
        return supportedBiometric;
    }

    @Override
    public final boolean isAvailable(Context context) {
        if (supportedBiometric == null) {
            registerProviders();

            supportedBiometric = BiometricRegistry.INSTANCE.getSupportedBiometric(context);
        }
        // True only when the cached helper is a BiometricFailureBase or a FingerprintBiometric
        // instance; a null helper gives false.
        return supportedBiometric instanceof BiometricFailureBase || supportedBiometric instanceof FingerprintBiometric;
    }
}
