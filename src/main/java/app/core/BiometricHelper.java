package app.core;

import android.content.Context;
import android.hardware.biometrics.BiometricManager;

import androidx.biometric.BiometricPrompt;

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
     * A biometric is enrolled (BiometricAvailability reports success); false before
     * isHardwareAvailable has seen a context.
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
        return new BiometricAvailability(context).getAuthenticationStatus();
    }

    /**
     * Shows the biometric prompt through NativeBiometricAuthenticator; the cipher of the unlocked
     * crypto object reaches onSuccess. The negative button (the fallback label) reports
     * OPTED_PASSWORD, lockouts report their failure details, anything else CANCELLED.
     */
    public void authenticate(Executor executor, BiometricPrompt.CryptoObject cryptoObject, Context context,
                             final Biometrics.BiometricCallback callback, BiometricAuthDialogAttributes attributes) {
        String title = attributes.getTitleString();
        if (title == null && attributes.getTitle() != 0) {
            title = context.getString(attributes.getTitle());
        }
        BiometricPrompt.PromptInfo.Builder promptInfo = new BiometricPrompt.PromptInfo.Builder().setTitle(title);
        if (attributes.getDescription() != 0) {
            promptInfo.setDescription(context.getString(attributes.getDescription()));
        }
        promptInfo.setNegativeButtonText(context.getString(
                attributes.getFallbackLabel() != 0 ? attributes.getFallbackLabel() : android.R.string.cancel));
        BiometricAuthBase.CryptoCallback cryptoCallback = (code, cipher) -> {
            switch (code) {
                case 0:
                    callback.onSuccess(cipher);
                    break;
                case 4:
                    callback.onFailure(Biometrics.BiometricFailureReason.OPTED_PASSWORD, null);
                    break;
                case 7:
                    callback.onFailure(Biometrics.BiometricFailureReason.LOCKOUT, failureDetails);
                    break;
                case 9:
                    callback.onFailure(Biometrics.BiometricFailureReason.LOCKOUT_PERMANENT, lockedOutDetails);
                    break;
                default:
                    callback.onFailure(Biometrics.BiometricFailureReason.CANCELLED, null);
            }
        };
        new NativeBiometricAuthenticator().authenticate(executor, promptInfo.build(), cryptoObject, context, new BiometricCallback(cryptoCallback));
    }
}
