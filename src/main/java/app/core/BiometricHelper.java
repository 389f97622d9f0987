package app.core;

import android.content.Context;
import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;
import android.os.CancellationSignal;

import com.dorrifen.banking.android.logon.biometric.base.Biometrics;
import com.dorrifen.banking.android.logon.biometric.model.BiometricAuthDialogAttributes;
import com.dorrifen.banking.android.logon.biometric.model.BiometricAuthFailureDetails;
import com.dorrifen.banking.android.logon.biometric.model.BiometricType;

import java.util.concurrent.Executor;

/**
 * One biometric the device may offer (face or fingerprint): whether its hardware is there and
 * enrolled, and the system prompt that unlocks a crypto object with it. Each keeps the dialog
 * texts for too many failed attempts and for a locked out device.
 */
public abstract class BiometricHelper {
    protected final BiometricAuthFailureDetails failureDetails;
    protected final BiometricAuthFailureDetails lockedOutDetails;
    private Context context;

    protected BiometricHelper(BiometricAuthFailureDetails failureDetails, BiometricAuthFailureDetails lockedOutDetails) {
        this.failureDetails = failureDetails;
        this.lockedOutDetails = lockedOutDetails;
    }

    public abstract BiometricType getType();

    /**
     * The device declares the feature named by the type. Remembers the context for isEnrolled.
     */
    public boolean isHardwareAvailable(Context context) {
        this.context = context.getApplicationContext();
        return context.getPackageManager().hasSystemFeature(getType().getDescription());
    }

    /**
     * A strong biometric is enrolled; false before isHardwareAvailable has seen a context.
     */
    public boolean isEnrolled() {
        return context != null && canAuthenticate(context) == BiometricManager.BIOMETRIC_SUCCESS;
    }

    public boolean isAvailable(Context context) {
        if (!isHardwareAvailable(context)) {
            return false;
        }
        int status = canAuthenticate(context);
        return status != BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE && status != BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE;
    }

    public boolean isRegistered(Context context) {
        return isHardwareAvailable(context) && isEnrolled();
    }

    private static int canAuthenticate(Context context) {
        BiometricManager manager = context.getSystemService(BiometricManager.class);
        return manager == null ? BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE
                : manager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG);
    }

    /**
     * Shows the system prompt; the cipher of the unlocked crypto object reaches onSuccess. The
     * negative button (the fallback label) reports OPTED_PASSWORD.
     */
    public void authenticate(Executor executor, BiometricPrompt.CryptoObject cryptoObject, Context context,
                             final Biometrics.BiometricCallback callback, BiometricAuthDialogAttributes attributes) {
        String title = attributes.getTitleString();
        if (title == null && attributes.getTitle() != 0) {
            title = context.getString(attributes.getTitle());
        }
        BiometricPrompt.Builder builder = new BiometricPrompt.Builder(context).setTitle(title);
        if (attributes.getDescription() != 0) {
            builder.setDescription(context.getString(attributes.getDescription()));
        }
        if (attributes.getFallbackLabel() != 0) {
            builder.setNegativeButton(context.getString(attributes.getFallbackLabel()), executor,
                    (dialog, which) -> callback.onFailure(Biometrics.BiometricFailureReason.OPTED_PASSWORD, null));
        } else {
            builder.setNegativeButton(context.getString(android.R.string.cancel), executor,
                    (dialog, which) -> callback.onFailure(Biometrics.BiometricFailureReason.CANCELLED, null));
        }
        BiometricPrompt.AuthenticationCallback authenticationCallback = new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                BiometricPrompt.CryptoObject unlocked = result.getCryptoObject();
                callback.onSuccess(unlocked != null ? unlocked.getCipher() : null);
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                switch (errorCode) {
                    case BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT:
                        callback.onFailure(Biometrics.BiometricFailureReason.LOCKOUT, failureDetails);
                        break;
                    case BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT_PERMANENT:
                        callback.onFailure(Biometrics.BiometricFailureReason.LOCKOUT_PERMANENT, lockedOutDetails);
                        break;
                    case BiometricPrompt.BIOMETRIC_ERROR_CANCELED:
                    case BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED:
                        callback.onFailure(Biometrics.BiometricFailureReason.CANCELLED, null);
                        break;
                    case BiometricPrompt.BIOMETRIC_ERROR_NO_BIOMETRICS:
                        callback.onFailure(Biometrics.BiometricFailureReason.NOT_REGISTERED, null);
                        break;
                    default:
                        callback.onFailure(Biometrics.BiometricFailureReason.API_FAILURE, null);
                }
            }
        };
        BiometricPrompt prompt = builder.build();
        if (cryptoObject != null) {
            prompt.authenticate(cryptoObject, new CancellationSignal(), executor, authenticationCallback);
        } else {
            prompt.authenticate(new CancellationSignal(), executor, authenticationCallback);
        }
    }
}
