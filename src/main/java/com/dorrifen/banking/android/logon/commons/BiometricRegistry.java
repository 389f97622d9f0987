/*
 * Singleton that holds biometric helpers in the order they were added and picks the one that fits
 * this device. A helper whose exact class is already present is refused. getSupportedBiometric
 * walks the helpers in that order and returns the first with hardware, an enrolled user and a type
 * equal to the device's feature. When a device has both features, fingerprint wins over face. Each
 * call resets and overwrites the stored choice.
 */
package com.dorrifen.banking.android.logon.commons;

import android.content.Context;

import com.dorrifen.banking.android.logon.biometric.model.BiometricType;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import app.core.BiometricHelper;

public enum BiometricRegistry {

    INSTANCE;

    private Set<BiometricHelper> biometricProviders = Collections.synchronizedSet(new LinkedHashSet<BiometricHelper>());
    private BiometricHelper supportedBiometric = null;

    /**
     * Matching is by exact runtime class, so a subclass of an existing helper's class is still
     * added.
     */
    public final void addProvider(BiometricHelper provider) {
        synchronized (biometricProviders) {
            for (BiometricHelper p : biometricProviders)
                if (p != null && p.getClass().equals(provider.getClass()))
                    return; // don't add a second provider of the same class
        }
        biometricProviders.add(provider);
    }

    /**
     * Returns the first helper with available hardware, an enrolled user, and a type matching the
     * device feature. If none matches, null is returned.
     */
    public final BiometricHelper getSupportedBiometric(Context context) {
        synchronized (biometricProviders) {
            supportedBiometric = null;
            for (BiometricHelper b : biometricProviders)
                if (b != null && b.isHardwareAvailable(context) && b.isEnrolled()) {
                    BiometricType type = b.getType();
                    // The device feature is probed with each type's description as the feature
                    // name. With neither feature the result is null, which matches only a helper
                    // whose getType returns null.
                    BiometricType supportedBiometricType = context.getPackageManager().hasSystemFeature(BiometricType.FINGERPRINT.getDescription()) ?
                            BiometricType.FINGERPRINT
                            :
                            context.getPackageManager().hasSystemFeature(BiometricType.FACE.getDescription()) ?
                                    BiometricType.FACE
                                    :
                                    null;

                    if (supportedBiometricType == type) {
                        supportedBiometric = b;
                        break;
                    }
                }
        }
        return supportedBiometric;
    }
}
