/*
 * Implements BiometricAuthBase on the AndroidX biometric library, taking availability from
 * BiometricManager. Each authenticate call builds a new BiometricPrompt, stores it in the base
 * class, and starts crypto-bound authentication unless the activity is already destroyed. Results
 * go to the caller's AuthenticationCallback on the given executor. Unsuitable contexts and
 * destroyed activities are only logged, and no prompt is shown.
 */
package app.core;

import android.content.Context;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.util.concurrent.Executor;

import kotlin.Unit;

/**
 * Shows a crypto-bound biometric prompt; only a FragmentActivity context is accepted.
 */
public final class NativeBiometricAuthenticator extends BiometricAuthBase {
    static {
        new NativeDefaults((byte) 0);
    }

    private static final String LOG_TAG = "NativeBiometrics";

    @Override
    public final int canAuthenticate(Context context) {
        // Returns BiometricManager's status code unchanged, so callers compare it against
        // BiometricManager's constants.
        BiometricManager biometricManager = BiometricManager.from(context);
        return biometricManager.canAuthenticate();
    }

    @Override
    public final void authenticate(Executor executor, BiometricPrompt.PromptInfo promptInfo, BiometricPrompt.CryptoObject cryptoObject, Context context, BiometricPrompt.AuthenticationCallback callback) {
        String tag = LOG_TAG;
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.debug(tag, "authenticating...");
        if (context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) context;
            // The prompt is built and stored before the lifecycle check, so even a destroyed
            // activity replaces the prompt stored earlier.
            setPrompt(new BiometricPrompt(activity, executor, callback));
            Lifecycle.State state = activity.getLifecycle().getCurrentState();
            // Only DESTROYED is refused; every other lifecycle state goes on to authenticate.
            if (state == Lifecycle.State.DESTROYED) {
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.debug(tag, "Biometric Authentication cancelled due to no current context");
                return;
            }
            BiometricPrompt prompt = getPrompt();
            Unit unit = null;
            if (prompt != null) {
                // Both checks run before authenticate, so a null crypto object, or prompt info
                // that allows device credentials, throws IllegalArgumentException to the caller
                // and nothing is shown.
                if (cryptoObject == null) {
                    throw new IllegalArgumentException("CryptoObject can not be null");
                }
                if (promptInfo.isDeviceCredentialAllowed()) {
                    throw new IllegalArgumentException("Device credential not supported with crypto");
                }
                prompt.authenticate(promptInfo, cryptoObject);
                unit = Unit.INSTANCE;
            }
            if (unit == null) {
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.debug(tag, "biometricPrompt initialisation failed as context passed is not supported. Please change the context to either Fragment or FragmentActivity");
            }
            return;
        }
        // Other context types, such as an Application context, are only logged, and nothing is
        // shown.
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.debug(tag, "Invalid context for Biometric Authentication");
    }

    public static final class NativeDefaults {
        public NativeDefaults(byte b) {
            // The byte argument is ignored and only delegates to the private constructor.
            this();
        }

        private NativeDefaults() {
        }
    }
}
