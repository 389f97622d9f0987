package org.bom.bank;

import android.hardware.biometrics.BiometricPrompt;
import android.os.CancellationSignal;

import java.util.concurrent.Executor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The system's biometric prompt as Robolectric shadows it, except that a recognised finger hands back the
 * crypto object the app asked to unlock, as the system does (Robolectric's own shadow hands back none).
 */
@Implements(BiometricPrompt.class)
public class SystemBiometricPrompt extends ShadowBiometricPrompt {
    private static BiometricPrompt.CryptoObject crypto;
    private static Executor executor;
    private static BiometricPrompt.AuthenticationCallback callback;

    @Implementation
    @Override
    protected void authenticate(BiometricPrompt.CryptoObject crypto, CancellationSignal cancel, Executor executor,
            BiometricPrompt.AuthenticationCallback callback) {
        SystemBiometricPrompt.crypto = crypto;
        SystemBiometricPrompt.executor = executor;
        SystemBiometricPrompt.callback = callback;
        super.authenticate(crypto, cancel, executor, callback);
    }

    /** The customer's finger is recognised: the prompt's crypto object comes back unlocked. */
    public static void recognise() {
        BiometricPrompt.AuthenticationResult result = ReflectionHelpers.callConstructor(BiometricPrompt.AuthenticationResult.class,
                ClassParameter.from(BiometricPrompt.CryptoObject.class, crypto),
                ClassParameter.from(int.class, BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC));
        executor.execute(() -> callback.onAuthenticationSucceeded(result));
    }

    /** A finger the device does not know: the prompt says so and stays up. */
    public static void notRecognise() {
        executor.execute(() -> callback.onAuthenticationFailed());
    }
}
